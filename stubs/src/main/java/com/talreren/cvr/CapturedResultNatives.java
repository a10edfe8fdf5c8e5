/*
 * Stand-in for the native engine, which can't be had: the natives of CapturedResult.
 */
package com.talreren.cvr;

import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dcp.ParsedResult;
import com.talreren.ddn.ProcessedDocumentResult;
import com.talreren.dlr.RecognizedTextLinesResult;
import com.talreren.engine.Handles;
import com.talreren.engine.Result;
import com.talreren.engine.Wrap;

final class CapturedResultNatives {
    private CapturedResultNatives() {
    }

    static int nativeGetItemsCount(long nativeTaskResult) {
        return ((Result) Handles.get(nativeTaskResult)).items.size();
    }

    static CapturedResultItem nativeGetItem(long nativeTaskResult, int index) {
        return Wrap.item(((Result) Handles.get(nativeTaskResult)).items.get(index));
    }

    static long nativeRetain(long nativeTaskResult) {
        return Handles.retain(nativeTaskResult);
    }

    static void nativeRelease(long nativeTaskResult) {
        Handles.release(nativeTaskResult);
    }

    static DecodedBarcodesResult nativeGetDecodedBarcodesResult(long nativeTaskResult) {
        Result barcodes = ((Result) Handles.get(nativeTaskResult)).barcodes();
        return barcodes == null ? null : Wrap.object(DecodedBarcodesResult.class, barcodes);
    }

    // The modules of these results are not in this bundle.

    static RecognizedTextLinesResult nativeGetRecognizedTextLinesResult(long nativeTaskResult) {
        return null;
    }

    static ProcessedDocumentResult nativeGetProcessedDocumentResult(long nativeTaskResult) {
        return null;
    }

    static ParsedResult nativeGetParsedResult(long nativeTaskResult) {
        return null;
    }
}
