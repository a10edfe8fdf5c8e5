package com.talreren.core.intermediate_results.native_irr;

import com.talreren.cvr.IntermediateResultReceiver;

// This class is only meant as a wrapper class for the native library.
class NativeClass {

    public static native long nativeCreateInstance(IntermediateResultReceiver receiver);

    /**
     * Pairs with nativeCreateInstance, whose returned handle is what the other nativeIRRInstance
     * parameters take.
     */
    public static native void nativeDestroyInstance(long nativeIRRInstance);

    public static native String[] nativeGetMethodNameAndArgsName(long observedResultTypes);

    public static native void nativeSetObservedTypes(long nativeIRRInstance, long observedTypes);
}
