/*
 * Stand-in for the native engine, which can't be had: the natives of IntermediateResultManager.
 * The manager is part of its router, whose handle it holds.
 */
package com.talreren.cvr;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.engine.Handles;
import com.talreren.engine.Img;
import com.talreren.engine.Router;

final class IntermediateResultManagerNatives {
    private IntermediateResultManagerNatives() {
    }

    private static Router router(long mInstance) {
        return Handles.get(mInstance);
    }

    static void nativeAddResultReceiver(IntermediateResultManager self, long mInstance, long nativeIRRInstance) {
        router(mInstance).intermediate.add(nativeIRRInstance);
    }

    static void nativeRemoveResultReceiver(IntermediateResultManager self, long mInstance, long nativeIRRInstance) {
        Router router = router(mInstance);
        // The manager's finalizer may run after its router's, which took the receivers with it.
        if (router != null) {
            router.intermediate.remove(nativeIRRInstance);
        }
    }

    static ImageData nativeGetOriginalImage(IntermediateResultManager self, long mInstance, String imageHashId) {
        Img img = router(mInstance).intermediate.original(imageHashId);
        return img == null ? null : img.toJava(true);
    }
}
