/*
 * Pairs a caller's error listener with a native listener instance created for this object, so
 * native code can report errors that are forwarded unchanged to the wrapped listener. finalize
 * destroys the native instance once.
 */
package com.talreren.core.basic_structures;

class ImageSourceErrorListenerWrapper implements ImageSourceErrorListener {
    private final ImageSourceErrorListener mISEL;
    public long mInstance;

    public ImageSourceErrorListenerWrapper(ImageSourceErrorListener listener) {
        mISEL = listener;
        mInstance = nativeCreateInstance(this);
    }

    private static native long nativeCreateInstance(ImageSourceErrorListenerWrapper instance);

    private static native void nativeDestroyInstance(long instance);

    @SuppressWarnings("unused")
    public final void onErrorReceived(int errorCode, String errorString)
    {
        // Final, so subclasses cannot change the forwarding.
        mISEL.onErrorReceived(errorCode, errorString);
    }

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
}
