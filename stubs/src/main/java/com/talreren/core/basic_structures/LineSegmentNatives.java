/*
 * Stand-in for the native engine, which can't be had: the natives of LineSegment. The engine's
 * segment is an int[5]: start x and y, end x and y, id.
 */
package com.talreren.core.basic_structures;

import com.talreren.engine.Handles;

final class LineSegmentNatives {
    private LineSegmentNatives() {
    }

    static long nativeCreateInstance(long other, Point startPoint, Point endPoint, int id, int mode) {
        int[] s = {0, 0, 0, 0, -1};
        if (mode == 1) {
            s = ((int[]) Handles.get(other)).clone();
        } else if (mode == 3 || mode == 4) {
            s = new int[] {startPoint.getX(), startPoint.getY(), endPoint.getX(), endPoint.getY(), mode == 4 ? id : -1};
        }
        return Handles.add(s);
    }

    static int nativeDestroyInstance(long instance) {
        Handles.release(instance);
        return 0;
    }

    static Point nativeGetStartPoint(long instance) {
        int[] s = Handles.get(instance);
        return new Point(s[0], s[1]);
    }

    static Point nativeGetEndPoint(long instance) {
        int[] s = Handles.get(instance);
        return new Point(s[2], s[3]);
    }

    static void nativeSetStartPoint(long instance, Point startPoint) {
        int[] s = Handles.get(instance);
        s[0] = startPoint.getX();
        s[1] = startPoint.getY();
    }

    static void nativeSetEndPoint(long instance, Point endPoint) {
        int[] s = Handles.get(instance);
        s[2] = endPoint.getX();
        s[3] = endPoint.getY();
    }

    static int nativeGetId(long instance) {
        return ((int[]) Handles.get(instance))[4];
    }

    static void nativeSetId(long instance, int id) {
        ((int[]) Handles.get(instance))[4] = id;
    }
}
