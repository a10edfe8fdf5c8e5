/*
 * Stand-in for the native engine, which can't be had: the natives of ContoursUnit, whose elements
 * are int[][] of a contour's points and its hierarchy. The stand-in detects no contours: the unit
 * holds those a hook sets.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.Vector4;
import com.talreren.engine.Handles;
import com.talreren.engine.Unit;
import com.talreren.engine.Wrap;

final class ContoursUnitNatives {
    private ContoursUnitNatives() {
    }

    private static Unit unit(long nativeResultUnit) {
        return Handles.get(nativeResultUnit);
    }

    static Contour[] nativeGetContours(long nativeResultUnit) {
        return unit(nativeResultUnit).elements.stream().map(h -> Wrap.handle(Contour.class, h)).toArray(Contour[]::new);
    }

    static Vector4[] nativeGetHierarchies(long nativeResultUnit) {
        return unit(nativeResultUnit).elements.stream().map(h -> ((int[][]) Handles.get(h))[1])
                .map(v -> new Vector4(v[0], v[1], v[2], v[3])).toArray(Vector4[]::new);
    }

    /** Takes copies of the contours and their hierarchies, the points moved by the matrix when there is one. */
    static void nativeSetContours(long nativeResultUnit, Contour[] contours, Vector4[] hierarchies,
                                  double[] matrixToOriginalImage, boolean hasMatrix) {
        Unit unit = unit(nativeResultUnit);
        double[] matrix = hasMatrix ? matrixToOriginalImage : null;
        unit.clear();
        for (int i = 0; i < contours.length; i++) {
            int[] points = ((int[][]) Handles.get(Wrap.held(contours[i], Contour.class, "nativeValue")))[0];
            unit.elements.add(Handles.add(Unit.copy(new int[][] {points, hierarchies[i].value}, matrix)));
        }
    }
}
