/*
 * Stand-in for the native engine, which can't be had: the natives of CapturedResultBase.
 */
package com.talreren.core.basic_structures;

import com.talreren.engine.Handles;
import com.talreren.engine.Img;
import com.talreren.engine.Result;

final class CapturedResultBaseNatives {
    private CapturedResultBaseNatives() {
    }

    private static Result result(long instance) {
        return Handles.get(instance);
    }

    static String nativeGetOriginalImageHashId(long instance) {
        return result(instance).hashId;
    }

    static ImageTag nativeGetOriginalImageTag(long instance) {
        return Img.copyTag(result(instance).tag);
    }

    static double[] nativeGetRotationTransformMatrix(long instance) {
        return result(instance).rotation.clone();
    }

    static int nativeGetErrorCode(long instance) {
        return result(instance).errorCode;
    }

    static String nativeGetErrorString(long instance) {
        return result(instance).errorString;
    }
}
