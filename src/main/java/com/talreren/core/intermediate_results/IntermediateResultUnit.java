package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.EnumIntermediateResultUnitType;
import com.talreren.core.EnumTransformMatrixType;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.core.basic_structures.NativeLoader;

/**
 * Holds one retained reference to a native result unit and gives it back in finalize.
 */
public class IntermediateResultUnit {
    static {
        NativeLoader.init();
    }

    protected long nativeResultUnit;

    protected IntermediateResultUnit(long nativeResultUnit) {
        // Retains the handle instead of taking it over, so the caller's reference stays valid and
        // the release in finalize balances this retain.
        this.nativeResultUnit = nativeRetain(nativeResultUnit);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (nativeResultUnit != 0) {
                // The handle is zeroed after release, so a repeated finalize cannot release it
                // twice.
                nativeRelease(nativeResultUnit);
                nativeResultUnit = 0;
            }
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Gets the result unit ID.
     * @return The result unit ID.
     */
    public String getHashId() {
        return nativeGetHashId(nativeResultUnit);
    }

    /**
     * Gets the original image ID.
     * @return The original image ID.
     */
    public String getOriginalImageHashId() {
        return nativeGetOriginalImageHashId(nativeResultUnit);
    }

    /**
     * Gets the tag of the original image.
     * @return The tag of the original image.
     */
    public ImageTag getOriginalImageTag() {
        return nativeGetOriginalImageTag(nativeResultUnit);
    }

    /**
     * Gets the transformation matrix as an `double` array of the intermediate result unit.
     * 
     * @param matrixType The type of matrix.
     */
    public double[] getTransformMatrix(@EnumTransformMatrixType int matrixType) {
        return nativeGetTransformMatrix(nativeResultUnit, matrixType);
    }

    /**
     * Gets the type of the unit.
     * @return The type of the unit.
     */
    public @EnumIntermediateResultUnitType long getType() {
        return nativeGetType(nativeResultUnit);
    }

    /**
     * Clones the current instance.
     * @return The cloned current instance.
     */
    @Override
    public IntermediateResultUnit clone() {
        // nativeClone returns a handle that carries its own reference, and the cloneDerived
        // constructor retains it again. The finally block drops the first reference, leaving the
        // new object as sole owner. It also runs if cloneDerived throws. When nativeClone returns
        // 0, nothing is released.
        long newNativeResultUnit = 0;
        try {
            newNativeResultUnit = nativeClone(nativeResultUnit);
            return cloneDerived(newNativeResultUnit);
        }
        finally {
            if (newNativeResultUnit != 0) {
                nativeRelease(newNativeResultUnit);
            }
        }
    }

    /**
     * Replaces the current instance data with the given `IntermediateResultUnit` instance data.
     * @param unit The replacing `IntermediateResultUnit` instance.
     * @throws CoreException 
     */
    public void replace(IntermediateResultUnit unit) throws CoreException {
        // unit must be non-null. Native failures reach the caller as CoreException.
        nativeReplace(nativeResultUnit, unit.nativeResultUnit);
    }

    /**
     * Gets current intermediate result unit usage count.
     * @return The current intermediate result unit usage count.
     */
    public int getUsageCount() {
        return nativeGetUsageCount(nativeResultUnit);
    }

    /**
     * Subclasses override this so clone() keeps their runtime type. This base version returns a
     * plain IntermediateResultUnit.
     */
    protected IntermediateResultUnit cloneDerived(long newNativeResultUnit) {
        return new IntermediateResultUnit(newNativeResultUnit);
    }

    private static native String nativeGetHashId(long nativeResultUnit);
    private static native String nativeGetOriginalImageHashId(long nativeResultUnit);
    private static native ImageTag nativeGetOriginalImageTag(long nativeResultUnit);
    private static native double[] nativeGetTransformMatrix(long nativeResultUnit, int matrixType);
    private static native long nativeGetType(long nativeResultUnit);
    private static native long nativeClone(long nativeResultUnit);
    private static native long nativeRetain(long nativeResultUnit);
    private static native void nativeRelease(long nativeResultUnit);
    private static native void nativeReplace(long nativeResultUnit, long otherNativeResultUnit) throws CoreException;
    private static native int nativeGetUsageCount(long nativeResultUnit);
}
