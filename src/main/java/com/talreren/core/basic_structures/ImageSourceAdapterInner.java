/*
 * Wraps a native image source handle created outside Java and answers hasNextImageToFetch from
 * native code. It keeps the handle in its own private field, separate from the base field of the
 * same name. Its finalize destroys that handle before the base finalize runs.
 */
package com.talreren.core.basic_structures;

class ImageSourceAdapterInner extends ImageSourceAdapter {
    private long mInstance;

    public ImageSourceAdapterInner(long instance) {
        mInstance = instance;
    }

    private static native void nativeDestroyInstance(long instance);
    private static native boolean nativeHasNextImageToFetch(long instance);

    static {
        NativeLoader.init();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if(mInstance != 0) {
                nativeDestroyInstance(mInstance);
                mInstance = 0;
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public boolean hasNextImageToFetch() {
        return nativeHasNextImageToFetch(mInstance);
    }
}
