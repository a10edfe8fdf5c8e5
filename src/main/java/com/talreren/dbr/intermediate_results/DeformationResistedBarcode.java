package com.talreren.dbr.intermediate_results;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.dbr.EnumBarcodeFormat;
import com.talreren.dbr.NativeLoader;

/**
 * The structure of a deformation resisted barcode.
 */
public class DeformationResistedBarcode {
    /**
     * Handle returned by nativeCreateInstance. 0 means no native object is held.
     */
    private long mInstance;

    static {
        NativeLoader.init();
    }

    /**
     * Construct an empty DeformationResistedBarcode
     */
    public DeformationResistedBarcode() {
        // Each constructor passes its own mode: 0 here with empty arguments, 0x4 with image,
        // location and format, and 0x1 when wrapping a pointer.
        mInstance = nativeCreateInstance(0, null, null, 0, 0);
    }

    /**
     * Construct a DeformationResistedBarcode.
     * @param img Corrected barcode image.
     * @param location Location of the barcode region.
     * @param format Barcode format.
     */
    public DeformationResistedBarcode(ImageData img, Quadrilateral location, long format) {
        // The format is passed as given and is not checked against EnumBarcodeFormat here.
        mInstance = nativeCreateInstance(0, img, location, format, 0x4);
    }

    /**
     * Construct from native pointer
     * @param instance Native pointer
     */
    private DeformationResistedBarcode(long instance) {
        // The pointer goes into nativeCreateInstance with mode 0x1. The stored handle is whatever
        // that call returns.
        mInstance = nativeCreateInstance(instance, null, null, 0, 0x1);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Zeroing the handle after destroying it means a repeated call does not release the
            // same native object twice.
            if (mInstance != 0) {
                nativeDestroyInstance(mInstance);
                mInstance = 0;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Get corrected barcode image
     * @return Corrected barcode image
     */
    public ImageData getImageData() {
        // Unlike the other getters, this passes the wrapper itself along with the handle.
        return nativeGetImageData(mInstance, this);
    }

    /**
     * Set corrected barcode image
     * @param imgData Corrected barcode image
     */
    public void setImageData(ImageData imgData) {
        nativeSetImageData(mInstance, imgData);
    }

    /**
     * Get location of the barcode in Quadrilateral
     * @return Location
     */
    public Quadrilateral getLocation() {
        return nativeGetLocation(mInstance);
    }

    /**
     * Set location of the barcode in Quadrilateral
     * @param location Location
     */
    public void setLocation(Quadrilateral location) {
        nativeSetLocation(mInstance, location);
    }

    /**
     * Get barcode format.
     * @return Barcode format.
     */
    @EnumBarcodeFormat
    public long getFormat() {
        return nativeGetFormat(mInstance);
    }

    /**
     * Set barcode format
     * @param format Barcode format
     */
    public void setFormat(long format) {
        nativeSetFormat(mInstance, format);
    }

    private native static long nativeCreateInstance(long instance, ImageData img, Quadrilateral location, long format, int mode);
    private native static void nativeDestroyInstance(long instance);
    private native static ImageData nativeGetImageData(long instance, DeformationResistedBarcode barcode);
    private native static void nativeSetImageData(long instance, ImageData imgData);
    private native static Quadrilateral nativeGetLocation(long instance);
    private native static void nativeSetLocation(long instance, Quadrilateral location);
    private native static long nativeGetFormat(long instance);
    private native static void nativeSetFormat(long instance, long format);
}
