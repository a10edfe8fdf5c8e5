/*
 * Stand-in for the native engine, which can't be had: the natives of Quadrilateral.
 */
package com.talreren.core.basic_structures;

import com.talreren.engine.Region;

final class QuadrilateralNatives {
    private QuadrilateralNatives() {
    }

    /** Whether the point lies inside the quadrilateral or on its edges. */
    static boolean nativeContains(Quadrilateral quad, Point point) {
        return Region.contains(Region.corners(quad), point.getX(), point.getY());
    }

    /** The area enclosed, by the shoelace formula. */
    static int nativeGetArea(Quadrilateral quad) {
        return (int) (Math.abs(Region.twiceArea(Region.corners(quad))) / 2);
    }

    static Rect nativeGetBoundingRect(Quadrilateral quad) {
        Rect r = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (Point p : quad.points) {
            r.left = Math.min(r.left, p.getX());
            r.top = Math.min(r.top, p.getY());
            r.right = Math.max(r.right, p.getX());
            r.bottom = Math.max(r.bottom, p.getY());
        }
        return r;
    }
}
