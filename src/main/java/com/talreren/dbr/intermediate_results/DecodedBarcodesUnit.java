package com.talreren.dbr.intermediate_results;

import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.dbr.BarcodeReaderException;
import com.talreren.dbr.NativeLoader;

/**
 * The result unit about decoded barcodes.
 */
public class DecodedBarcodesUnit extends IntermediateResultUnit {

    protected DecodedBarcodesUnit(long nativeResultUnit) {
        super(nativeResultUnit);
    }

    /**
     * Wraps the new native unit in this subclass, so a clone keeps the decoded-barcode accessors.
     */
    @Override
    protected DecodedBarcodesUnit cloneDerived(long newNativeResultUnit) {
        return new DecodedBarcodesUnit(newNativeResultUnit);
    }

    /**
     * Get the number of DecodedBarcodeElement in this unit.
     * @return The number of DecodedBarcodeElement
     */
    public int getCount() {
        return nativeGetCount(nativeResultUnit);
    }

    /**
     * Get a DecodedBarcodeElement.
     * @param index The index of DecodedBarcodeElement.
     * @return DecodedBarcodeElement
     * @throws BarcodeReaderException Failed to get DecodedBarcodeElement.
     */
    public DecodedBarcodeElement getDecodedBarcode(int index) throws BarcodeReaderException {
        return nativeGetDecodedBarcode(nativeResultUnit, index);
    }

    /**
     * Get all DecodedBarcodeElements.
     * @return All DecodedBarcodeElements. If count is 0, it will be empty.
     */
    public DecodedBarcodeElement[] getDecodedBarcodes() {
        // nativeGetDecodedBarcode declares no checked exception, so this loop has no catch. A
        // count of 0 gives an empty array, not null.
        int count = nativeGetCount(nativeResultUnit);
        DecodedBarcodeElement[] barcodes = new DecodedBarcodeElement[count];
        for (int i = 0; i < count; ++i) {
            barcodes[i] = nativeGetDecodedBarcode(nativeResultUnit, i);
        }
        return barcodes;
    }

    /**
     * Remove all DecodedBarcodeElements.
     */
    public void removeAllDecodedBarcodes() {
        nativeRemoveAllDecodedBarcodes(nativeResultUnit);
    }

    /**
     * Set a DecodedBarcodeElement.
     * @param element DecodedBarcodeElement.
     * @throws BarcodeReaderException Failed to set DecodedBarcodeElement.
     */
    public void setDecodedBarcode(DecodedBarcodeElement element) throws BarcodeReaderException {
        // setDecodedBarcode takes no index. This no-matrix form passes null with hasMatrix false.
        nativeSetDecodedBarcode(nativeResultUnit, element, null, false);
    }

    /**
     * Set a DecodedBarcodeElement.
     * @param element DecodedBarcodeElement.
     * @param matrixToOriginalImage Homography matrix from current image to original image. Must have 9 elements.
     * @throws BarcodeReaderException Failed to set DecodedBarcodeElement.
     */
    public void setDecodedBarcode(DecodedBarcodeElement element, double[] matrixToOriginalImage) throws BarcodeReaderException {
        // Only a non-null array of exactly 9 values is forwarded; null or any other length throws
        // IllegalArgumentException before native code is reached.
        if (matrixToOriginalImage != null && matrixToOriginalImage.length == 9) {
            nativeSetDecodedBarcode(nativeResultUnit, element, matrixToOriginalImage, true);
        } else {
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");
        }
    }

    static {
        // Loads the native library before any native method of this class can run.
        NativeLoader.init();
    }

    private native static int nativeGetCount(long resultUnit);
    private native static DecodedBarcodeElement nativeGetDecodedBarcode(long resultUnit, int index);
    private native static void nativeRemoveAllDecodedBarcodes(long resultUnit);
    private native static void nativeSetDecodedBarcode(long resultUnit, DecodedBarcodeElement element, double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException;
}
