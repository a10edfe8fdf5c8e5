/*
 * Ties an ImageSourceStateListener to a native instance: the constructor creates that instance,
 * passing the wrapper itself, onImageSourceStateReceived hands each state straight to the wrapped
 * listener, and finalize destroys the native instance.
 */
package com.talreren.cvr;

class ImageSourceStateListenerWrapper implements ImageSourceStateListener {
    static {
        NativeLoader.init();
    }

    private final ImageSourceStateListener mISSL;
    public long mInstance;

    public ImageSourceStateListenerWrapper(ImageSourceStateListener stateListener) {
        mISSL = stateListener;
        mInstance = nativeCreateInstance(this);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Zeroing the handle after destroying it keeps a second finalize call from destroying
            // it twice.
            if (mInstance != 0L) {
                nativeDestroyInstance(mInstance);
                mInstance = 0L;
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public final void onImageSourceStateReceived(@EnumImageSourceState int state) {
        mISSL.onImageSourceStateReceived(state);
    }

    /* native interface */
    private static native long nativeCreateInstance(ImageSourceStateListenerWrapper javaObj);

    private static native void nativeDestroyInstance(long nativePtr);
}
