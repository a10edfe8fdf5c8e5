package com.talreren.dbr.intermediate_results;

import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.dbr.BarcodeReaderException;
import com.talreren.dbr.NativeLoader;

/**
 * The result unit about deformation resisted barcode images.
 */
public class DeformationResistedBarcodeImageUnit extends IntermediateResultUnit {

    protected DeformationResistedBarcodeImageUnit(long nativeResultUnit) {
        super(nativeResultUnit);
    }

    /**
     * Wraps the new native unit in this subclass, so a clone keeps the barcode accessors.
     */
    @Override
    protected DeformationResistedBarcodeImageUnit cloneDerived(long newNativeResultUnit) {
        return new DeformationResistedBarcodeImageUnit(newNativeResultUnit);
    }

    /**
     * Get DeformationResistedBarcode.
     * @return DeformationResistedBarcode.
     */
    public DeformationResistedBarcode getDeformationResistedBarcode() {
        // A unit holds a single DeformationResistedBarcode, so neither the getter nor the setters
        // take an index.
        return nativeGetDeformationResistedBarcode(nativeResultUnit);
    }

    /**
     * Set DeformationResistedBarcode.
     * @param barcode DeformationResistedBarcode.
     * @throws BarcodeReaderException Failed to set DeformationResistedBarcode
     */
    public void setDeformationResistedBarcode(DeformationResistedBarcode barcode) throws BarcodeReaderException {
        // This overload has no matrix, so it passes null with hasMatrix false.
        nativeSetDeformationResistedBarcode(nativeResultUnit, barcode, null, false);
    }

    /**
     * Set DeformationResistedBarcode.
     * @param barcode DeformationResistedBarcode.
     * @param matrixToOriginalImage Homography matrix from current image to original image. Must have 9 elements.
     * @throws BarcodeReaderException Failed to set DeformationResistedBarcode
     */
    public void setDeformationResistedBarcode(DeformationResistedBarcode barcode, double[] matrixToOriginalImage) throws BarcodeReaderException {
        // Only a non-null 9-element array is forwarded; anything else throws
        // IllegalArgumentException, which is not listed in throws.
        if (matrixToOriginalImage != null && matrixToOriginalImage.length == 9) {
            nativeSetDeformationResistedBarcode(nativeResultUnit, barcode, matrixToOriginalImage, true);
        } else {
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");
        }
    }

    static {
        // Loads the native library before any native method of this class can run.
        NativeLoader.init();
    }

    private native static DeformationResistedBarcode nativeGetDeformationResistedBarcode(long resultUnit);
    private native static void nativeSetDeformationResistedBarcode(long resultUnit, DeformationResistedBarcode barcode, double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException;
}
