package com.talreren.utility;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.basic_structures.Rect;

/**
 *  The ImageProcessor class provides simple and commonly-used image processing functions. 
 *  By leveraging this class, you can easily deploy these image processing functions into your workflow.
 */
public class ImageProcessor {
    static {
        // Forces NativeLoader's static block to run before any native method of this class is
        // called; the JVM runs that block once per class loader, so every class here shares one
        // load attempt.
        NativeLoader.init();
    }
    /**
     * Handle to the native object; 0 means none or already released. Every method passes it to
     * native code without checking it.
     */
    private long mInstance;

    /**
     * The default constructor for the ImageProcessor class. 
     */
    public ImageProcessor() {
        // A 0 handle from native creation is not rejected here; finalize then skips destruction
        // for it.
        mInstance = nativeCreateInstance();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Only a non-zero handle is destroyed, and it is cleared afterwards, so a second
            // finalize call cannot free the same native object twice.
            if (mInstance != 0) {
                nativeDestroyInstance(mInstance);
                mInstance = 0;
            }
        }
        finally {
            // Kept in finally so the superclass finalizer runs even if native destruction throws.
            super.finalize();
        }
    }

    /**
     * Crops an image to a rectangular region using the specified Rect from ImageData.
     * <p>If the output image is successfully cropped, ImageData::bytes will be allocated; otherwise, it is set to null.</p>
     * @param imageData The ImageData representing the image to be cropped.
     * @param rect The Rect specifying the region to crop.
     * @return An ImageData representing the cropped image.
     * @throws UtilityException Exceptions thrown during cropping.
     */
    public ImageData cropImage(ImageData imageData, Rect rect) throws UtilityException {
        // imageData and rect go to native code unchecked; null inputs and failures are handled
        // there, reported as UtilityException or as null bytes in the result.
        return nativeCropImageByRect(mInstance, imageData, rect);
    }

    /**
     * Crops an irregular quadrilateral region using the specified Quadrilateral from ImageData. 
     * <p>If the output image is successfully cropped, ImageData::bytes will be allocated; otherwise, it is set to null.</p>
     * @param imageData The ImageData representing the image to be cropped.
     * @param quad The Quadrilateral specifying the area to crop.
     * @return An ImageData representing the cropped image.
     * @throws UtilityException Exceptions thrown during cropping.
     */
    @Deprecated
    public ImageData cropImage(ImageData imageData, Quadrilateral quad) throws UtilityException {
        return nativeCropImageByQuad(mInstance, imageData, quad);
    }

    /**
     * Crops and deskews an irregular quadrilateral region using the specified Quadrilateral from ImageData.
     * <p>If the output image is successfully cropped, ImageData::bytes will be allocated; otherwise, it is set to null.</p>
     * @param imageData The ImageData representing the image to be cropped.
     * @param quad The Quadrilateral specifying the area to crop.
     * @return An ImageData representing the cropped image.
     * @throws UtilityException Exceptions thrown during cropping.
     */
    public ImageData cropAndDeskewImage(ImageData imageData, Quadrilateral quad) throws UtilityException {
        // Called with zero size and padding, the two overloads differ only in the trailing mode, 3
        // here and 6 in the five-argument form. Keep each value paired with its own overload.
        return nativeCropAndDeskewImage(mInstance, imageData, quad, 0, 0, 0, 3);
    }

    /**
     * Crops and deskews an irregular quadrilateral region using the specified Quadrilateral from ImageData.
     * <p>If the output image is successfully cropped, ImageData::bytes will be allocated; otherwise, it is set to null.</p>
     * @param imageData The ImageData representing the image to be cropped.
     * @param quad The Quadrilateral specifying the area to crop.
     * @param dstWidth The width of the deskewed image. If set to 0, the function will calculate the image width.
     * @param dstHeight The height of the deskewed image. If set to 0, the function will calculate the image height.
     * @param padding The padding size, useful when the quadrilateral's boundary is too close to the image boundary.
     * @return An ImageData representing the cropped image.
     * @throws UtilityException Exceptions thrown during cropping.
     */
    public ImageData cropAndDeskewImage(ImageData imageData, Quadrilateral quad, int dstWidth, int dstHeight, int padding) throws UtilityException {
        // dstWidth, dstHeight and padding are passed as given; negative values are not checked
        // here.
        return nativeCropAndDeskewImage(mInstance, imageData, quad, dstWidth, dstHeight, padding, 6);
    }

    /**
     * Adjusts the brightness of the image.
     * @param imageData The ImageData representing the image to be adjusted.
     * @param brightness A negative or positive value to decrease or increase the brightness, respectively.
     * @return An ImageData representing the adjusted image.
     */
    public ImageData adjustBrightness(ImageData imageData, int brightness) {
        return nativeAdjustBrightness(mInstance, imageData, brightness);
    }

    /**
     * Adjusts the contrast of the image.
     * @param imageData The ImageData representing the image to be adjusted.
     * @param contrast A negative or positive value to decrease or increase the contrast, respectively.
     * @return An ImageData representing the adjusted image.
     */
    public ImageData adjustContrast(ImageData imageData, int contrast) {
        return nativeAdjustContrast(mInstance, imageData, contrast);
    }

    /**
     * Filters an image using the specified filter type.
     * @param imageData The ImageData representing the image to be filtered.
     * @param filterType The type of filter to apply. See EnumFilterType for possible values.
     * @return An ImageData representing the filtered image.
     */
    public ImageData filterImage(ImageData imageData, @EnumFilterType int filterType) {
        // The annotation does not restrict values at run time; any int reaches native code.
        return nativeFilterImage(mInstance, imageData, filterType);
    }

    /**
     * Converts an image to grayscale using default weight values.
     * @param imageData The original image data to be converted.
     * @return An ImageData representing the grayscale image.
     */
    public ImageData convertToGray(ImageData imageData) {
        // The zero weights do not by themselves select the default conversion: the three-weight
        // overload can also pass 0,0,0 and differs only by its mode, 5 instead of 2.
        return nativeConvertToGray(mInstance, imageData,0.0f,0.0f,0.0f,2);
    }

    /**
     * Converts an image to grayscale using the specified weight values.
     * @param imageData The original image data to be converted.
     * @param R The weight value for the red channel.
     * @param G The weight value for the green channel.
     * @param B The weight value for the blue channel.
     * @return An ImageData representing the grayscale image.
     */
    public ImageData convertToGray(ImageData imageData, float R, float G, float B) {
        return nativeConvertToGray(mInstance, imageData,R,G,B,5);
    }

    /**
     * Converts an image to a global binary image using default ImageParameter values.
     * @param imageData The original image data to be converted.
     * @return An ImageData representing the binary image.
     */
    public ImageData convertToBinaryGlobal(ImageData imageData) {
        // Threshold 0 and no inversion can also be passed to the other overload; only the mode, 2
        // here and 4 there, tells the two calls apart.
        return nativeConvertToBinaryGlobal(mInstance, imageData, 0, false,2);
    }

    /**
     * Converts an image to a global binary image using the specified ImageParameter values.
     * @param imageData The original image data to be converted.
     * @param threshold The binary threshold value.
     * @param invert A boolean flag indicating whether to invert the binary image.
     * @return An ImageData representing the binary image.
     */
    public ImageData convertToBinaryGlobal(ImageData imageData, int threshold, boolean invert) {
        return nativeConvertToBinaryGlobal(mInstance, imageData, threshold, invert,4);
    }

    /**
     * Converts an image to a local binary image using default ImageParameter values.
     * @param imageData The original image data to be converted.
     * @return An ImageData representing the binary image.
     */
    public ImageData convertToBinaryLocal(ImageData imageData) {
        // As with the global variant, the explicit overload can pass the same zeros; only the
        // mode, 2 here and 5 there, tells them apart.
        return nativeConvertToBinaryLocal(mInstance, imageData, 0, 0, false,2);
    }

    /**
     * Converts an image to a local binary image using the specified ImageParameter values.
     * @param imageData The original image data to be converted.
     * @param block_size The block size for local thresholding.
     * @param compensation The compensation value for local thresholding.
     * @param invert A boolean flag indicating whether to invert the binary image.
     * @return An ImageData representing the binary image.
     */
    public ImageData convertToBinaryLocal(ImageData imageData, int block_size, int compensation, boolean invert) {
        return nativeConvertToBinaryLocal(mInstance, imageData, block_size, compensation, invert,5);
    }

    /**
     * The native methods are static and receive the handle explicitly, so they act on mInstance,
     * not on this Java object.
     */
    private static native long nativeCreateInstance();
    private static native void nativeDestroyInstance(long instance);
    private static native ImageData nativeCropImageByRect(long instance, ImageData imageData, Rect rect) throws UtilityException;
    private static native ImageData nativeCropImageByQuad(long instance, ImageData imageData, Quadrilateral quad) throws UtilityException;
    private static native ImageData nativeCropAndDeskewImage(long instance, ImageData imageData, Quadrilateral quad, int dstWidth, int dstHeight, int padding, int mode) throws UtilityException;
    private static native ImageData nativeAdjustBrightness(long instance, ImageData imageData, int brightness);
    private static native ImageData nativeAdjustContrast(long instance, ImageData imageData, int contrast);
    private static native ImageData nativeFilterImage(long instance, ImageData imageData, int filterType);
    private static native ImageData nativeConvertToGray(long instance, ImageData imageData, float r,float g,float b,int mode);
    private static native ImageData nativeConvertToBinaryGlobal(long instance, ImageData imageData, int threshold, boolean invert,int mode);
    private static native ImageData nativeConvertToBinaryLocal(long instance, ImageData imageData, int block_size, int compensation, boolean invert,int mode);
}
