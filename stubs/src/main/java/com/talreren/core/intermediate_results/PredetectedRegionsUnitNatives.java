/*
 * Stand-in for the native engine, which can't be had: the natives of PredetectedRegionsUnit.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.engine.Handles;
import com.talreren.engine.Region;
import com.talreren.engine.Unit;

final class PredetectedRegionsUnitNatives {
    private PredetectedRegionsUnitNatives() {
    }

    private static Unit unit(long nativeResultUnit) {
        return Handles.get(nativeResultUnit);
    }

    static int nativeGetCount(long nativeResultUnit) {
        return unit(nativeResultUnit).elements.size();
    }

    static PredetectedRegionElement nativeGetPredetectedRegion(long nativeResultUnit, int index) throws CoreException {
        return unit(nativeResultUnit).get(index, PredetectedRegionElement.class, CoreException.class);
    }

    static void nativeRemoveAllPredetectedRegions(long nativeResultUnit) {
        unit(nativeResultUnit).clear();
    }

    static void nativeRemovePredetectedRegion(long nativeResultUnit, int index) throws CoreException {
        unit(nativeResultUnit).remove(index, CoreException.class);
    }

    /** Adds a copy of the element, its points moved by the matrix when there is one. */
    static void nativeAddPredetectedRegion(long nativeResultUnit, PredetectedRegionElement element,
            double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException {
        unit(nativeResultUnit).add(Region.handle(element), hasMatrix ? matrixToOriginalImage : null);
    }

    static void nativeSetPredetectedRegion(long nativeResultUnit, int index, PredetectedRegionElement element,
            double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException {
        unit(nativeResultUnit).set(index, Region.handle(element),
                hasMatrix ? matrixToOriginalImage : null, CoreException.class);
    }
}
