package com.talreren.utility;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.core.basic_structures.PDFReadingParameter;

/** Class for operating from file as image source. */
public class FileFetcher extends ImageSourceAdapter {

    static {
        // Loads the utility native library before the constructors call nativeCreateInstance.
        NativeLoader.init();
    }

    /**
     * Create instance of FileFetcher.
     */
    public FileFetcher(){
        // Null is passed as the PDF parameter; setPDFReadingParameter can supply one later.
        mInstance = nativeCreateInstance(this, null);
    }

    /**
     * Create instance of FileFetcher.
     * @param pdfReadingParameter Parameter to configure how a PDF file is read.
     */
    public FileFetcher(PDFReadingParameter pdfReadingParameter){
        // The parameter is handed to the native instance when it is created.
        mInstance = nativeCreateInstance(this, pdfReadingParameter);
    }

    /**
     * mInstance is zeroed after destroy, so the handle is released at most once.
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
     * Sets the image / pdf file to process.
     * @param path The complete path and file name. If the file is PDF then pdfReading parameter is found to read the file.
     * @throws com.talreren.utility.UtilityException If the file is invalid, or pdf reading settings are wrong
     */
    public void setFile(String path) throws UtilityException{
        // The path, bytes and ImageData overloads each have their own native setter, but they
        // share mInstance.
        nativeSetFileByPath(mInstance, path);
    }

    /**
     * Sets the image / pdf file to process.
     * @param bytes The file bytes. If the file is PDF then pdfReading parameter is found to read the file.
     * @throws com.talreren.utility.UtilityException If the file is invalid, or pdf reading settings are wrong
     */
    public void setFile(byte[] bytes) throws UtilityException{
        // The array holds the whole file's contents, not decoded pixels; for pixels use the
        // ImageData overload.
        nativeSetFileByBytes(mInstance, bytes);
    }

    /**
     * Sets the image / pdf file to process.
     * @param imageData ImageData object.
     * @throws com.talreren.utility.UtilityException If the file is invalid, or pdf reading settings are wrong
     */
    public void setFile(ImageData imageData) throws UtilityException{
        nativeSetFileByImageData(mInstance, imageData);
    }

    /**
     * Configure how PDF is read.
     * @param para PDF reading parameter.
     * @throws com.talreren.utility.UtilityException if set failed
     */
    public void setPDFReadingParameter(PDFReadingParameter para) throws UtilityException{
        nativeSetPDFReadingParameter(mInstance, para);
    }

    /**
     * Asks the native instance whether another image remains; no state is kept in Java.
     */
    public boolean hasNextImageToFetch(){
        return nativeHasNextImageToFetch(mInstance);
    }

    /**
     * Set the pages to read.
     * @param pages The page indexes.
     * @throws com.talreren.utility.UtilityException if set failed
     */
    public void setPages(int[] pages) throws UtilityException{
        // Pages are passed through unchanged, with no range check in Java.
        nativeSetPages(mInstance, pages);
    }

    private static native long nativeCreateInstance(FileFetcher fetcher, PDFReadingParameter pdfReadingParameter);

    private static native void nativeDestroyInstance(long instance);

    private static native void nativeSetFileByPath(long instance, String path) throws UtilityException;

    private static native void nativeSetFileByBytes(long instance, byte[] bytes) throws UtilityException;

    private static native void nativeSetFileByImageData(long instance, ImageData imageData) throws UtilityException;

    private static native void nativeSetPDFReadingParameter(long instance, PDFReadingParameter para) throws UtilityException;

    private static native boolean nativeHasNextImageToFetch(long instance);

    private static native void nativeSetPages(long instance, int[] pages) throws UtilityException;
}
