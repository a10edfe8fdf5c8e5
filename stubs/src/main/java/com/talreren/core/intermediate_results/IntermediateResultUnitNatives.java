/*
 * Stand-in for the native engine, which can't be had: the natives of IntermediateResultUnit.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.engine.Errors;
import com.talreren.engine.Handles;
import com.talreren.engine.Img;
import com.talreren.engine.Unit;

final class IntermediateResultUnitNatives {
    private IntermediateResultUnitNatives() {
    }

    private static Unit unit(long nativeResultUnit) {
        return Handles.get(nativeResultUnit);
    }

    static String nativeGetHashId(long nativeResultUnit) {
        return unit(nativeResultUnit).hashId();
    }

    static String nativeGetOriginalImageHashId(long nativeResultUnit) {
        return unit(nativeResultUnit).originalHashId;
    }

    static ImageTag nativeGetOriginalImageTag(long nativeResultUnit) {
        return Img.copyTag(unit(nativeResultUnit).originalTag);
    }

    static double[] nativeGetTransformMatrix(long nativeResultUnit, int matrixType) {
        return unit(nativeResultUnit).matrix(matrixType);
    }

    static long nativeGetType(long nativeResultUnit) {
        return unit(nativeResultUnit).type;
    }

    static long nativeClone(long nativeResultUnit) {
        return Handles.add(unit(nativeResultUnit).copy());
    }

    static long nativeRetain(long nativeResultUnit) {
        return Handles.retain(nativeResultUnit);
    }

    static void nativeRelease(long nativeResultUnit) {
        Handles.release(nativeResultUnit);
    }

    /** Takes the content of a unit of the same type; another type is EC_RESULT_TYPE_MISMATCH_IRREPLACEABLE. */
    static void nativeReplace(long nativeResultUnit, long otherNativeResultUnit) throws CoreException {
        Unit unit = unit(nativeResultUnit);
        Unit other = unit(otherNativeResultUnit);
        if (unit.type != other.type) {
            throw Errors.exception(CoreException.class, EnumErrorCode.EC_RESULT_TYPE_MISMATCH_IRREPLACEABLE,
                    Errors.text(EnumErrorCode.EC_RESULT_TYPE_MISMATCH_IRREPLACEABLE));
        }
        unit.take(other);
    }

    /** How many hold the unit: the engine while it reads the image, and each Java object around it. */
    static int nativeGetUsageCount(long nativeResultUnit) {
        return Handles.refs(nativeResultUnit);
    }
}
