/*
 * Stand-in for the native engine, which can't be had: the natives of ShortLinesUnit. The
 * stand-in detects no short lines: the unit holds those a hook adds.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.engine.Handles;
import com.talreren.engine.Unit;
import com.talreren.engine.Wrap;

final class ShortLinesUnitNatives {
    private ShortLinesUnitNatives() {
    }

    private static Unit unit(long nativeResultUnit) {
        return Handles.get(nativeResultUnit);
    }

    /** The handle the Java element holds. */
    private static long handle(LineSegment line) {
        return Wrap.held(line, LineSegment.class, "nativeValue");
    }

    static int nativeGetCount(long nativeResultUnit) {
        return unit(nativeResultUnit).elements.size();
    }

    static LineSegment nativeGetShortLine(long nativeResultUnit, int index) throws CoreException {
        return unit(nativeResultUnit).get(index, LineSegment.class, CoreException.class);
    }

    static void nativeRemoveAllShortLines(long nativeResultUnit) {
        unit(nativeResultUnit).clear();
    }

    static void nativeRemoveShortLine(long nativeResultUnit, int index) throws CoreException {
        unit(nativeResultUnit).remove(index, CoreException.class);
    }

    /** Adds a copy of the element, its points moved by the matrix when there is one. */
    static void nativeAddShortLine(long nativeResultUnit, LineSegment line,
            double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException {
        unit(nativeResultUnit).add(handle(line), hasMatrix ? matrixToOriginalImage : null);
    }

    static void nativeSetShortLine(long nativeResultUnit, int index, LineSegment line,
            double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException {
        unit(nativeResultUnit).set(index, handle(line),
                hasMatrix ? matrixToOriginalImage : null, CoreException.class);
    }
}
