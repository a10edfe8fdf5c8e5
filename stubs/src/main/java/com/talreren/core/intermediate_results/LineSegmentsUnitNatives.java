/*
 * Stand-in for the native engine, which can't be had: the natives of LineSegmentsUnit. The
 * stand-in detects no line segments: the unit holds those a hook adds.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.engine.Handles;
import com.talreren.engine.Unit;
import com.talreren.engine.Wrap;

final class LineSegmentsUnitNatives {
    private LineSegmentsUnitNatives() {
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

    static LineSegment nativeGetLineSegment(long nativeResultUnit, int index) throws CoreException {
        return unit(nativeResultUnit).get(index, LineSegment.class, CoreException.class);
    }

    static void nativeRemoveAllLineSegments(long nativeResultUnit) {
        unit(nativeResultUnit).clear();
    }

    static void nativeRemoveLineSegment(long nativeResultUnit, int index) throws CoreException {
        unit(nativeResultUnit).remove(index, CoreException.class);
    }

    /** Adds a copy of the element, its points moved by the matrix when there is one. */
    static void nativeAddLineSegment(long nativeResultUnit, LineSegment line,
            double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException {
        unit(nativeResultUnit).add(handle(line), hasMatrix ? matrixToOriginalImage : null);
    }

    static void nativeSetLineSegment(long nativeResultUnit, int index, LineSegment line,
            double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException {
        unit(nativeResultUnit).set(index, handle(line),
                hasMatrix ? matrixToOriginalImage : null, CoreException.class);
    }
}
