/*
 * Stand-in for the native engine, which can't be had: the natives of TextZonesUnit. The
 * stand-in detects no text zones: the unit holds those a hook adds.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.engine.Handles;
import com.talreren.engine.Unit;
import com.talreren.engine.Wrap;

final class TextZonesUnitNatives {
    private TextZonesUnitNatives() {
    }

    private static Unit unit(long nativeResultUnit) {
        return Handles.get(nativeResultUnit);
    }

    /** The handle the Java element holds. */
    private static long handle(TextZone textZone) {
        return Wrap.held(textZone, TextZone.class, "mInstance");
    }

    static int nativeGetCount(long nativeResultUnit) {
        return unit(nativeResultUnit).elements.size();
    }

    static TextZone nativeGetTextZone(long nativeResultUnit, int index) throws CoreException {
        return unit(nativeResultUnit).get(index, TextZone.class, CoreException.class);
    }

    static void nativeRemoveAllTextZones(long nativeResultUnit) {
        unit(nativeResultUnit).clear();
    }

    static void nativeRemoveTextZone(long nativeResultUnit, int index) throws CoreException {
        unit(nativeResultUnit).remove(index, CoreException.class);
    }

    /** Adds a copy of the element, its points moved by the matrix when there is one. */
    static void nativeAddTextZone(long nativeResultUnit, TextZone textZone,
            double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException {
        unit(nativeResultUnit).add(handle(textZone), hasMatrix ? matrixToOriginalImage : null);
    }

    static void nativeSetTextZone(long nativeResultUnit, int index, TextZone textZone,
            double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException {
        unit(nativeResultUnit).set(index, handle(textZone),
                hasMatrix ? matrixToOriginalImage : null, CoreException.class);
    }
}
