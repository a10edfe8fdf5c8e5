/*
 * Adapts a caller's CaptureStateListener to a native peer, which is created with a reference to
 * this wrapper; state changes arriving here are forwarded to the wrapped listener, and finalize
 * destroys the peer.
 */
package com.talreren.cvr;

class CaptureStateListenerWrapper implements CaptureStateListener {
    static {
        NativeLoader.init();
    }

    private final CaptureStateListener mCSSL;
    /**
     * The router reads this handle to find the native peer; 0 means none exists.
     */
    public long mInstance;

    public CaptureStateListenerWrapper(CaptureStateListener stateListener) {
        mCSSL = stateListener;
        mInstance = nativeCreateInstance(this);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (mInstance != 0L) {
                nativeDestroyInstance(mInstance);
                // Zeroing stops a second destroy of the same handle.
                mInstance = 0L;
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public final void onCaptureStateChanged(@EnumCaptureState int state) {
        mCSSL.onCaptureStateChanged(state);
    }

    /* native interface */
    private static native long nativeCreateInstance(CaptureStateListenerWrapper javaObj);

    private static native void nativeDestroyInstance(long nativePtr);
}
