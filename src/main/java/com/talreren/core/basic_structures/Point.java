/*
 * Wraps a native point through the handle in nativeValue, and every accessor passes that handle to
 * a native call and returns its result. The constructors choose how the native object is made
 * through the last argument of nativeCreateInstance: 0 for a default point, 3 for given x and y,
 * and 1 to copy the point behind a source handle.
 */
package com.talreren.core.basic_structures;

public class Point {
    static {
        NativeLoader.init();
    }

    private long nativeValue;

    private Point(long nativeValue) {
        this.nativeValue = nativeCreateInstance(nativeValue, 0, 0, 1);
    }

    public Point() {
        this.nativeValue = nativeCreateInstance(0, 0, 0, 0);
    }

    public Point(int x, int y) {
        this.nativeValue = nativeCreateInstance(0, x, y, 3);
    }

    /**
     * Copies a `Point` object instance.
     *
     * @param pt The original point.
     */
    public Point(Point pt) {
        // The copy is made from pt's native handle, so a null pt throws NullPointerException.
        this.nativeValue = nativeCreateInstance(pt.nativeValue, 0, 0, 1);
    }

    @Override
    protected void finalize() throws Throwable {
        // The handle is zeroed after it is destroyed, so a repeated finalize does not destroy it
        // twice.
        try {
            if (nativeValue != 0) {
                nativeDestroyInstance(nativeValue);
                nativeValue = 0;
            }
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Sets the values of x and y.
     * 
     * @param x x value.
     * @param y y value.
     */
    public void set(int x, int y) {
        nativeSet(nativeValue, x, y);
    }

    public int getItem(int index) {
        return nativeGetItem(nativeValue, index);
    }

    public int getX() {
        // Index 0 gives x and index 1 gives y.
        return getItem(0);
    }

    public int getY() {
        return getItem(1);
    }

    /**
     *  Calculates the distance from pt to the current point. 
     */
    public double distanceTo(Point pt) {
        return nativeDistanceTo(nativeValue, pt.nativeValue);
    }

    public static Point transformCoordinate(Point originalPoint, double[] transformationMatrix) {
        // The matrix must hold exactly nine values, a 3×3 matrix; null or any other length throws
        // before native code sees it.
        if (transformationMatrix == null || transformationMatrix.length != 9) {
            throw new IllegalArgumentException("transformationMatrix array length must be 9");
        }
        return nativeTransformCoordinate(originalPoint.nativeValue, transformationMatrix);
    }

    private static native long nativeCreateInstance(long sourceValue, int x, int y, int createType);
    private static native void nativeDestroyInstance(long nativeValue);
    private static native void nativeSet(long nativeValue, int x, int y);
    private static native int nativeGetItem(long nativeValue, int index);
    private static native double nativeDistanceTo(long nativeValue, long otherNativeValue);
    private static native Point nativeTransformCoordinate(long nativeValue, double[] transformationMatrix);
}
