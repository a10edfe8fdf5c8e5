package com.talreren.utility;

import com.talreren.core.EnumImageFileFormat;
import com.talreren.core.basic_structures.ImageData;

/**
 * Reads and writes ImageData from files, memory and Base64 strings through a native instance held
 * in mInstance.
 */
public class ImageIO {

    static {
        NativeLoader.init();
    }

    /**
     * Native handle; it is set to 0 after the finalizer releases it.
     */
    private long mInstance;

    public ImageIO(){
        mInstance = nativeCreateInstance();
    }

    /**
     * Destroy runs only for a nonzero handle, and zeroing it keeps a repeated finalize from
     * freeing it again.
     */
    protected void finalize() throws Throwable {
        try {
            if (mInstance != 0) {
                nativeDestroyInstance(mInstance);
                mInstance = 0;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Saves the image data to a file.
     * @param imageData The image data to save.
     * @param path The name of the file to save the image data.
     * @throws com.talreren.utility.UtilityException if saving the image data failed
     */
    public void saveToFile(ImageData imageData, String path) throws UtilityException {
        // This overload always passes overwrite true, so an existing file at path is replaced.
        nativeSaveToFile(mInstance, imageData, path, true);
    }

    /**
     * Saves the image data to a file.
     * @param imageData The image data to save.
     * @param path The name of the file to save the image data.
     * @param overwrite Whether to overwrite the file denoted by the path if file already exists.
     * @throws com.talreren.utility.UtilityException if saving the image data failed
     */
    public void saveToFile(ImageData imageData, String path, boolean overwrite) throws UtilityException {
        nativeSaveToFile(mInstance, imageData, path, overwrite);
    }

    /**
     * Reads an image from an image file.
     * @param filePath The name of the file to read image data.
     * @return The image data.
     * @throws com.talreren.utility.UtilityException if reading image data from file failed
     */
    public ImageData readFromFile(String filePath) throws UtilityException {
        // Reading by path and reading from memory use separate native readers, and neither checks
        // its argument in Java.
        return nativeReadFromFile(mInstance, filePath);
    }

    /**
     * Reads an image from an array.
     * @param fileBytes The image file's byte array.
     * @return The image data.
     * @throws com.talreren.utility.UtilityException if reading image data from memory failed
     */
    public ImageData readFromMemory(byte[] fileBytes) throws UtilityException {
        // fileBytes is the encoded file, not raw pixels.
        return nativeReadFromMemory(mInstance, fileBytes);
    }

    /**
     * Saves the image data to a byte array.
     * @param imageData Image data to save.
     * @param imageFormat Image format to save to.
     * @return A byte array with saved data.
     * @throws com.talreren.utility.UtilityException if saving image data to memory failed
     */
    public byte[] saveToMemory(ImageData imageData, @EnumImageFileFormat int imageFormat) throws UtilityException {
        // imageFormat is expected to be an EnumImageFileFormat value but is passed on as a plain
        // int.
        return nativeSaveToMemory(mInstance, imageData, imageFormat);
    }

    /**
     * Reads image data from a Base64 encoded string.
     * @param base64String  A Base64 encoded representation of the image to read.
     * @return The image data.
     * @throws com.talreren.utility.UtilityException  if reading image data from base64 string failed
     */
    public ImageData readFromBase64String(String base64String) throws UtilityException {
        // The string is decoded on the native side; Java does no Base64 check.
        return nativeReadFromBase64String(mInstance, base64String);
    }

    /**
     * Saves the image data encoded to a Base64 encoded string.
     * @param imageData  The image data to convert to base64 string.
     * @param imageFormat Image format to save to.
     * @return A Base64 encoded representation of the image data.
     * @throws com.talreren.utility.UtilityException if saving image data to base64 string failed
     */
    public String saveToBase64String(ImageData imageData, @EnumImageFileFormat int imageFormat) throws UtilityException {
        // Same format rule as saveToMemory, but the result is a Base64 string instead of bytes.
        return nativeSaveToBase64String(mInstance, imageData, imageFormat);
    }

    private static native long nativeCreateInstance();
    private static native void nativeDestroyInstance(long instance);
    private static native void nativeSaveToFile(long instance, ImageData imageData, String path, boolean overwrite) throws UtilityException;
    private static native ImageData nativeReadFromFile(long instance, String filePath) throws UtilityException;
    private static native ImageData nativeReadFromMemory(long instance, byte[] fileBytes) throws UtilityException;
    private static native byte[] nativeSaveToMemory(long instance, ImageData imageData, int imageFormat) throws UtilityException;
    private static native ImageData nativeReadFromBase64String(long instance, String base64String) throws UtilityException;
    private static native String nativeSaveToBase64String(long instance, ImageData imageData, int imageFormat) throws UtilityException;
}
