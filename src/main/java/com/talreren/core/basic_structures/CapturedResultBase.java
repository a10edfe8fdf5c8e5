/*
 * Wraps a native result handle and exposes its source-image hash id, image tag, rotation matrix
 * and error details through native calls. The hash id, tag, matrix and error string are fetched on
 * first request and then cached in fields. The error code is re-read on every call. The static
 * block runs NativeLoader.init before any native method is bound.
 */
package com.talreren.core.basic_structures;

public class CapturedResultBase {
    protected long nativeResult;

    private String originalImageHashId;
    private ImageTag originalImageTag;
    private double[] rotationTransformMatrix;
    private String errorString;

    protected CapturedResultBase(long instance) {
        nativeResult = instance;
    }

    public String getOriginalImageHashId() {
        // A null field means not fetched yet, so a null native result is requested again on the
        // next call.
        if (originalImageHashId == null) {
            originalImageHashId = nativeGetOriginalImageHashId(nativeResult);
        }
        return originalImageHashId;
    }

    public ImageTag getOriginalImageTag() {
        if (originalImageTag == null) {
            originalImageTag = nativeGetOriginalImageTag(nativeResult);
        }
        return originalImageTag;
    }

    public double[] getRotationTransformMatrix() {
        if (rotationTransformMatrix == null) {
            rotationTransformMatrix = nativeGetRotationTransformMatrix(nativeResult);
        }
        return rotationTransformMatrix;
    }

    public int getErrorCode() {
        return nativeGetErrorCode(nativeResult);
    }

    public String getErrorString() {
        if (errorString == null) {
            errorString = nativeGetErrorString(nativeResult);
        }
        return errorString;
    }

    private static native String nativeGetOriginalImageHashId(long instance);

    private static native ImageTag nativeGetOriginalImageTag(long instance);

    private static native double[] nativeGetRotationTransformMatrix(long instance);

    private static native int nativeGetErrorCode(long instance);

    private static native String nativeGetErrorString(long instance);

    static {
        NativeLoader.init();
    }
}
