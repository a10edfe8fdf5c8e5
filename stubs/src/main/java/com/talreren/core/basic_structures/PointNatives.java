/*
 * Stand-in for the native engine, which can't be had: the natives of Point. The engine's point is
 * an int[2] of x and y.
 */
package com.talreren.core.basic_structures;

import com.talreren.engine.Handles;
import com.talreren.engine.Region;

final class PointNatives {
    private PointNatives() {
    }

    static long nativeCreateInstance(long sourceValue, int x, int y, int createType) {
        int[] p = new int[2];
        if (createType == 1) {
            int[] source = Handles.get(sourceValue);
            p[0] = source[0];
            p[1] = source[1];
        } else if (createType == 3) {
            p[0] = x;
            p[1] = y;
        }
        return Handles.add(p);
    }

    static void nativeDestroyInstance(long nativeValue) {
        Handles.release(nativeValue);
    }

    static void nativeSet(long nativeValue, int x, int y) {
        int[] p = Handles.get(nativeValue);
        p[0] = x;
        p[1] = y;
    }

    static int nativeGetItem(long nativeValue, int index) {
        return ((int[]) Handles.get(nativeValue))[index];
    }

    static double nativeDistanceTo(long nativeValue, long otherNativeValue) {
        int[] a = Handles.get(nativeValue);
        int[] b = Handles.get(otherNativeValue);
        return Math.hypot(a[0] - b[0], a[1] - b[1]);
    }

    static Point nativeTransformCoordinate(long nativeValue, double[] m) {
        int[] p = Region.transform(Handles.get(nativeValue), m);
        return new Point(p[0], p[1]);
    }
}
