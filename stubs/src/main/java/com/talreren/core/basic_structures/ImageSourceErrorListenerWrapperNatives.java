/*
 * Stand-in for the native engine, which can't be had: the natives of
 * ImageSourceErrorListenerWrapper. The engine's counterpart holds the wrapper weakly, so that the
 * wrapper can still be collected and finalized.
 */
package com.talreren.core.basic_structures;

import com.talreren.engine.Handles;

import java.lang.ref.WeakReference;

final class ImageSourceErrorListenerWrapperNatives {
    private ImageSourceErrorListenerWrapperNatives() {
    }

    static long nativeCreateInstance(ImageSourceErrorListenerWrapper instance) {
        return Handles.add(new WeakReference<>(instance));
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }
}
