package com.talreren.dbr.intermediate_results;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.dbr.NativeLoader;

/**
 * The result unit about complemented barcode image.
 */
public class ComplementedBarcodeImageUnit extends IntermediateResultUnit {

    protected ComplementedBarcodeImageUnit(long nativeResultUnit) {
        super(nativeResultUnit);
    }

    /**
     * Wraps the new native unit in this subclass, so a clone keeps the image and location
     * accessors.
     */
    @Override
    protected ComplementedBarcodeImageUnit cloneDerived(long newNativeResultUnit) {
        return new ComplementedBarcodeImageUnit(newNativeResultUnit);
    }

    /**
     * Get image data.
     * @return Image data.
     */
    public ImageData getImageData() {
        return nativeGetImageData(nativeResultUnit);
    }

    /**
     * Get location of complemented barcode image.
     * @return Location in a Quadrilateral.
     */
    public Quadrilateral getLocation() {
        return nativeGetLocation(nativeResultUnit);
    }

    /**
     * Set location of complemented barcode image.
     * @param location Location in a Quadrilateral.
     */
    public void setLocation(Quadrilateral location) {
        // This overload has no matrix, so it passes null with hasMatrix false.
        nativeSetLocation(nativeResultUnit, location, null, false);
    }

    /**
     * Set location of complemented barcode image.
     * @param location Location in a Quadrilateral.
     * @param matrixToOriginalImage Homography matrix from current image to original image. Must have 9 elements.
     */
    public void setLocation(Quadrilateral location, double[] matrixToOriginalImage) {
        // Only a non-null 9-element array is forwarded; anything else throws
        // IllegalArgumentException. Neither setLocation overload declares a checked exception,
        // unlike the setters in the other units.
        if (matrixToOriginalImage != null && matrixToOriginalImage.length == 9) {
            nativeSetLocation(nativeResultUnit, location, matrixToOriginalImage, true);
        } else {
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");
        }
    }

    static {
        NativeLoader.init();
    }

    private native static ImageData nativeGetImageData(long resultUnit);
    private native static Quadrilateral nativeGetLocation(long resultUnit);
    private native static void nativeSetLocation(long resultUnit, Quadrilateral location, double[] matrixToOriginalImage, boolean hasMatrix);
}
