package com.talreren.utility;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;

/**
 * The ProactiveImageSourceAdapter class is dedicated to managing image sources with a proactive approach.
 */
public abstract class ProactiveImageSourceAdapter extends ImageSourceAdapter {
    static {
        NativeLoader.init();
    }
    /**
     * The default constructor for the ProactiveImageSourceAdapter class.
     */
    protected ProactiveImageSourceAdapter() {
        // mInstance is inherited from ImageSourceAdapter. This object is handed to native code
        // from the superclass constructor, while subclass fields still hold their default values.
        mInstance = nativeCreateInstance(this);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (mInstance != 0) {
                nativeDestroyInstance(mInstance);
                mInstance = 0;
            }
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Subclasses supply each image here; no code in this class calls it.
     */
    protected abstract ImageData fetchImage();

    @Override
    public boolean hasNextImageToFetch() {
        // Fetch state is held only by the native object; these methods do not check whether the
        // handle was released.
        return nativeHasNextImageToFetch(mInstance);
    }

    /**
     * Sets the time interval between two image fetching operations.
     * @param milliseconds The time interval in milliseconds.
     */
    public void setImageFetchInterval(int milliseconds) {
        // The interval is not validated here; negative values reach native code.
        nativeSetImageFetchInterval(mInstance, milliseconds);
    }

    /**
     * Gets the time interval between two image fetching operations.
     * @return The time interval in milliseconds.
     */
    public int getImageFetchInterval() {
        return nativeGetImageFetchInterval(mInstance);
    }

    @Override
    public void startFetching() {
        nativeStartFetching(mInstance);
    }

    @Override
    public void stopFetching() {
        nativeStopFetching(mInstance);
    }

    private static native long nativeCreateInstance(ProactiveImageSourceAdapter adapter);
    private static native void nativeDestroyInstance(long instance);
    private static native boolean nativeHasNextImageToFetch(long instance);
    private static native void nativeSetImageFetchInterval(long instance, int milliseconds);
    private static native int nativeGetImageFetchInterval(long instance);
    private static native void nativeStartFetching(long instance);
    private static native void nativeStopFetching(long instance);
}
