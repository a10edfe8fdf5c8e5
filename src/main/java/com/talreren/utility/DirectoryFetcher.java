package com.talreren.utility;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.PDFReadingParameter;

/**
 * Class to fetch frames from a directory of image files or PDF.
 */
public class DirectoryFetcher  extends ProactiveImageSourceAdapter {

    static {
        // Loads the utility library before nativeCreateInstance runs in the constructor.
        NativeLoader.init();
    }

    public DirectoryFetcher(){
        // The native instance is given this object. Its handle goes into the inherited mInstance
        // field.
        mInstance = nativeCreateInstance(this);
    }

    /**
     * Zeroing mInstance after destroy keeps a second call from freeing the same handle twice.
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

    protected ImageData fetchImage() {
        return null;
    }

    /**
     * Set the directory as the image source.
     * @param filePath the folder path
     * @throws com.talreren.utility.UtilityException if set failed
     */
    public void setDirectory(String filePath) throws UtilityException{
        // This overload uses the plain native setter, with no filter or recursion arguments.
        nativeSetDirectory(mInstance, filePath);
    }

    /**
     * Set the directory as the image source.
     * @param filePath the folder path
     * @param filter file filter
     * @param recursive whether include subfolders
     * @throws com.talreren.utility.UtilityException if set failed
     */
    public void setDirectory(String filePath, String filter, boolean recursive) throws UtilityException{
        // Filter and recursive are handed on unchanged, and the native side interprets them.
        nativeSetDirectoryWithFilterAndRecursive(mInstance, filePath, filter, recursive);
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
     * Set the pages to read.
     * @param pages The page indexes.
     * @throws com.talreren.utility.UtilityException if set failed
     */
    public void setPages(int[] pages) throws UtilityException{
        // A null or empty pages array is passed through with no check in Java.
        nativeSetPages(mInstance, pages);
    }

    private static native long nativeCreateInstance(DirectoryFetcher fetcher);

    private static native void nativeDestroyInstance(long instance);

    private static native void nativeSetDirectory(long instance, String filePath) throws UtilityException;

    private static native void nativeSetDirectoryWithFilter(long instance, String filePath, String filter) throws UtilityException;

    private static native void nativeSetDirectoryWithFilterAndRecursive(long instance, String filePath, String filter, boolean recursive) throws UtilityException;
    private static native void nativeSetPDFReadingParameter(long instance, PDFReadingParameter para) throws UtilityException;

    private static native void nativeSetPages(long instance, int[] pages) throws UtilityException;
}
