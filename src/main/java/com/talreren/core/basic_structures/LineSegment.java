/*
 * Keeps a native line segment and caches its two endpoints in Java fields. Each constructor passes
 * nativeCreateInstance a mode matching the arguments it has: 0 with none, 1 with a source handle,
 * 3 with two points and 4 with two points and an id. After creation and after each endpoint
 * setter, updateValue re-reads both points. The id is always read and written directly in native
 * code, and finalize destroys the instance once.
 */
package com.talreren.core.basic_structures;

public class LineSegment {
    private long nativeValue;
    private Point startPoint;
    private Point endPoint;

    private LineSegment(long instance) {
        nativeValue = nativeCreateInstance(instance, null, null, 0, 1);
        updateValue();
    }

    public LineSegment() {
        nativeValue = nativeCreateInstance(0, null, null, 0, 0);
        updateValue();
    }

    public LineSegment(Point startPoint, Point endPoint) {
        nativeValue = nativeCreateInstance(0, startPoint, endPoint, 0, 3);
        updateValue();
    }

    public LineSegment(Point startPoint, Point endPoint, int id) {
        nativeValue = nativeCreateInstance(0, startPoint, endPoint, id, 4);
        updateValue();
    }

    public LineSegment(LineSegment lineSegment) {
        // Uses the source's native handle with mode 1, the same path as the private handle
        // constructor.
        nativeValue = nativeCreateInstance(lineSegment.nativeValue, null, null, 0, 1);
        updateValue();
    }

    public Point getStartPoint(){
        return startPoint;
    }

    public Point getEndPoint(){
        return endPoint;
    }

    public void setStartPoint(Point startPoint) {
        nativeSetStartPoint(nativeValue, startPoint);
        updateValue();
    }

    public void setEndPoint(Point endPoint) {
        nativeSetEndPoint(nativeValue, endPoint);
        updateValue();
    }

    public int getId() {
        return nativeGetId(nativeValue);
    }

    public void setId(int id) {
        // Skips updateValue because the id is not cached on the Java side.
        nativeSetId(nativeValue, id);
    }

    private void updateValue() {
        // Both points are re-read together, so a change to either endpoint refreshes both cached
        // fields.
        startPoint = nativeGetStartPoint(nativeValue);
        endPoint = nativeGetEndPoint(nativeValue);
    }

    private static native long nativeCreateInstance(long other, Point startPoint, Point endPoint, int id, int mode);
    private static native int nativeDestroyInstance(long instance);

    private static native Point nativeGetStartPoint(long instance);
    private static native Point nativeGetEndPoint(long instance);
    private static native void nativeSetStartPoint(long instance, Point startPoint);
    private static native void nativeSetEndPoint(long instance, Point endPoint);
    private static native int nativeGetId(long instance);
    private static native void nativeSetId(long instance, int id);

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
