/*
 * Stand-in for the native engine, which can't be had: the natives of CaptureStateListenerWrapper.
 * The engine's counterpart holds the wrapper weakly, so that the wrapper can still be collected
 * and finalized.
 */
package com.talreren.cvr;

import com.talreren.engine.Handles;

import java.lang.ref.WeakReference;

final class CaptureStateListenerWrapperNatives {
    private CaptureStateListenerWrapperNatives() {
    }

    static long nativeCreateInstance(CaptureStateListenerWrapper javaObj) {
        return Handles.add(new WeakReference<>(javaObj));
    }

    static void nativeDestroyInstance(long nativePtr) {
        Handles.release(nativePtr);
    }
}
