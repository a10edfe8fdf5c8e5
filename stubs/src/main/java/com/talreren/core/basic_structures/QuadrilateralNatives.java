/*
 * Stand-in for the native engine, which can't be had: the natives of Quadrilateral.
 */
package com.talreren.core.basic_structures;

final class QuadrilateralNatives {
    private QuadrilateralNatives() {
    }

    /** Whether the point lies inside the quadrilateral or on its edges. */
    static boolean nativeContains(Quadrilateral quad, Point point) {
        int px = point.getX();
        int py = point.getY();
        boolean inside = false;
        for (int i = 0, j = 3; i < 4; j = i++) {
            long xi = quad.points[i].getX(), yi = quad.points[i].getY();
            long xj = quad.points[j].getX(), yj = quad.points[j].getY();
            long cross = (xj - xi) * (py - yi) - (yj - yi) * (px - xi);
            if (cross == 0 && Math.min(xi, xj) <= px && px <= Math.max(xi, xj)
                    && Math.min(yi, yj) <= py && py <= Math.max(yi, yj)) {
                return true;
            }
            if ((yi > py) != (yj > py) && px < (double) (xj - xi) * (py - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** The area enclosed, by the shoelace formula. */
    static int nativeGetArea(Quadrilateral quad) {
        long twice = 0;
        for (int i = 0, j = 3; i < 4; j = i++) {
            twice += (long) quad.points[j].getX() * quad.points[i].getY() - (long) quad.points[i].getX() * quad.points[j].getY();
        }
        return (int) (Math.abs(twice) / 2);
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
