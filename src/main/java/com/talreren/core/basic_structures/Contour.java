/*
 * Keeps a native contour and a Java-side array of its points that mirrors it. Each constructor
 * creates the native instance, passing copy mode 1 when a source handle is given and 0 for an
 * empty one. Every change through setPoints is followed by updateValue so that getPoints matches
 * native state. finalize destroys the instance once and zeroes the handle.
 */
package com.talreren.core.basic_structures;

public class Contour {
    private long nativeValue;
    private Point[] points;

    private Contour(long instance) {
        nativeValue = nativeCreateInstance(instance, 1);
        updateValue();
    }

    public Contour() {
        nativeValue = nativeCreateInstance(0, 0);
        updateValue();
    }

    public Contour(Contour contour) {
        nativeValue = nativeCreateInstance(contour.nativeValue, 1);
        updateValue();
    }

    public void setPoints(Point[] points) {
        nativeSetPoints(nativeValue, points);
        updateValue();
    }

    public Point[] getPoints() {
        return points;
    }

    /**
     * Rebuilds the array by count and index from native code; a count of zero yields an empty
     * array, never null.
     */
    private void updateValue() {
        int pointsCount = nativeGetPointsCount(nativeValue);
        points = new Point[pointsCount];
        for(int i = 0; i < pointsCount; ++i) {
            points[i] = nativeGetPoint(nativeValue, i);
        }
    }

    private static native long nativeCreateInstance(long other, int copymode);
    private static native void nativeDestroyInstance(long instance);

    private static native long nativeSetPoints(long instance, Point[] points);
    private static native int nativeGetPointsCount(long instance);
    private static native Point nativeGetPoint(long instance, int index);

    static {
        NativeLoader.init();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if(nativeValue != 0) {
                nativeDestroyInstance(nativeValue);
                nativeValue = 0;
            }
        } finally {
            super.finalize();
        }
    }
}
