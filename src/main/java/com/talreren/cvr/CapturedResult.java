package com.talreren.cvr;

import com.talreren.core.basic_structures.CapturedResultBase;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dcp.ParsedResult;
import com.talreren.ddn.ProcessedDocumentResult;
import com.talreren.dlr.RecognizedTextLinesResult;

/**
 * The <code>CapturedResult</code> class represents a captured image result, which may contain
 * various types of data such as decoded barcodes, recognized text lines, processed documents, or parsed results.
 */
public class CapturedResult extends CapturedResultBase {
    static {
        NativeLoader.init();
    }

    /**
     * The <code>CapturedResult</code> class represents a captured image result, which may contain
     * various types of data such as decoded barcodes, recognized text lines, processed documents, or parsed results.
     */
    public CapturedResult(long nativePtr) {
        // Keeps the handle returned by nativeRetain, which finalize later passes to nativeRelease.
        // Each Java object pairs one retain with one release.
        super(nativeRetain(nativePtr));
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Zeroing after release makes a repeated call skip the release.
            if (nativeResult != 0L) {
                nativeRelease(nativeResult);
                nativeResult = 0L;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Get the number of items in the captured result.
     *
     * @return The number of items in the captured result.
     */
    public int getItemsCount() { return nativeGetItemsCount(nativeResult); }

    /**
     * Get the item at the specified index in the captured result.
     *
     * @param index The index of the item to retrieve.
     * @return The <code>CapturedResultItem</code> object at the specified index.
     */
    public CapturedResultItem getItem(int index) { return nativeGetItem(nativeResult, index); }

    /**
     * Get all items in the captured result.
     *
     * @return An array of <code>CapturedResultItem</code> objects containing all items in the captured result.
     */
    public CapturedResultItem[] getItems() {
        // The count is read once and fixes the array size. A count of 0 gives an empty array, not
        // null.
        int itemsCount = nativeGetItemsCount(nativeResult);
        CapturedResultItem[] items = new CapturedResultItem[itemsCount];
        for (int i = 0; i < itemsCount; i++) {
            // Indices run from 0 to count - 1, matching the count read above.
            items[i] = nativeGetItem(nativeResult, i);
        }
        return items;
    }

    /**
     * Get the decoded barcodes result, if present.
     *
     * @return A <code>DecodedBarcodesResult</code> object containing the decoded barcodes result, or null if not present.
     */
    public DecodedBarcodesResult getDecodedBarcodesResult() { return nativeGetDecodedBarcodesResult(nativeResult); }

    /**
     * Get the recognized text lines result, if present.
     *
     * @return A <code>RecognizedTextLinesResult</code> object containing the recognized text lines result, or null if not present.
     */
    public RecognizedTextLinesResult getRecognizedTextLinesResult() { return nativeGetRecognizedTextLinesResult(nativeResult); }

    /**
     * Get the document processed result, if present.
     *
     * @return A <code>ProcessedDocumentResult</code> object containing the document processing result, or null if not present.
     */
    public ProcessedDocumentResult getProcessedDocumentResult() { return nativeGetProcessedDocumentResult(nativeResult); }

    /**
     * Get the parsed result, if present.
     *
     * @return A <code>ParsedResult</code> object containing result parsed by Talreren Code Parser, or null if not present.
     */
    public ParsedResult getParsedResult() { return nativeGetParsedResult(nativeResult); }

    /* native interface */
    private static native int nativeGetItemsCount(long nativeTaskResult);

    private static native CapturedResultItem nativeGetItem(long nativeTaskResult, int index);

    /**
     * Within this class, only the constructor calls retain and only finalize calls release, so the
     * two stay paired.
     */
    private static native long nativeRetain(long nativeTaskResult);
    private static native void nativeRelease(long nativeTaskResult);

    private static native DecodedBarcodesResult nativeGetDecodedBarcodesResult(long nativeTaskResult);

    private static native RecognizedTextLinesResult nativeGetRecognizedTextLinesResult(long nativeTaskResult);

    private static native ProcessedDocumentResult nativeGetProcessedDocumentResult(long nativeTaskResult);

    private static native ParsedResult nativeGetParsedResult(long nativeTaskResult);
}
