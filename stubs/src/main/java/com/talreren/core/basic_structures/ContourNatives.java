/*
 * Stand-in for the native engine, which can't be had: the natives of Contour. The engine's contour
 * is an int[] of x and y pairs.
 */
package com.talreren.core.basic_structures;

import com.talreren.engine.Handles;

final class ContourNatives {
    private ContourNatives() {
    }

    static long nativeCreateInstance(long other, int copymode) {
        int[][] c = {new int[0]};
        if (copymode == 1 && other != 0) {
            c[0] = ((int[][]) Handles.get(other))[0].clone();
        }
        return Handles.add(c);
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    static long nativeSetPoints(long instance, Point[] points) {
        int[] xy = new int[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            xy[2 * i] = points[i].getX();
            xy[2 * i + 1] = points[i].getY();
        }
        ((int[][]) Handles.get(instance))[0] = xy;
        return points.length;
    }

    static int nativeGetPointsCount(long instance) {
        return ((int[][]) Handles.get(instance))[0].length / 2;
    }

    static Point nativeGetPoint(long instance, int index) {
        int[] xy = ((int[][]) Handles.get(instance))[0];
        return new Point(xy[2 * index], xy[2 * index + 1]);
    }
}
