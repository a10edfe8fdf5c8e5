/*
 * Exercises the basic geometry types and CoreError with fixed numbers: point distance, copying and
 * matrix transform, quadrilateral containment, area and bounds, segment and contour copies, and
 * error-string lookup.
 */
package com.talreren.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.core.basic_structures.Point;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.basic_structures.Rect;

import org.junit.jupiter.api.Test;

class GeometryTest {
    private static int[] xy(Point p) {
        return new int[] {p.getX(), p.getY()};
    }

    @Test
    void pointsMeasureAndTransform() {
        Point p = new Point(3, 4);
        // The distance from (3, 4) to the origin is the hypotenuse of the 3-4-5 triangle.
        assertEquals(5.0, p.distanceTo(new Point()), 1e-9);
        p.set(10, 20);
        assertArrayEquals(new int[] {10, 20}, xy(new Point(p)));
        // Scale by 2, then move by (5, -3).
        double[] m = {2, 0, 5, 0, 2, -3, 0, 0, 1};
        // The row-major 3x3 matrix applied to (10, 20): x = 2 * 10 + 5 = 25, y = 2 * 20 - 3 = 37.
        assertArrayEquals(new int[] {25, 37}, xy(Point.transformCoordinate(p, m)));
        // A matrix array of 8 values, one short of 3x3, must be rejected.
        assertThrows(IllegalArgumentException.class, () -> Point.transformCoordinate(p, new double[8]));
    }

    @Test
    void quadrilateralsAnswerContainsAreaAndBounds() {
        // A diamond around (50, 50) with corners 40 away.
        Quadrilateral q = new Quadrilateral(new Point(50, 10), new Point(90, 50), new Point(50, 90), new Point(10, 50));
        assertTrue(q.contains(new Point(50, 50)));
        // (30, 30) lies on the edge from (50, 10) to (10, 50), where x + y = 60, so edge points
        // count as inside.
        assertTrue(q.contains(new Point(30, 30)), "a point on an edge");
        assertFalse(q.contains(new Point(15, 15)));
        // The diagonals are 80 and 80, giving 80 * 80 / 2 = 3200.
        assertEquals(3200, q.getArea());
        Rect r = q.getBoundingRect();
        assertArrayEquals(new int[] {10, 10, 90, 90}, new int[] {r.left, r.top, r.right, r.bottom});
    }

    @Test
    void segmentsAndContoursKeepTheirPoints() {
        LineSegment s = new LineSegment(new Point(1, 2), new Point(3, 4), 7);
        s.setEndPoint(new Point(5, 6));
        // The copy must carry the end point set after construction as well as the id 7.
        LineSegment copy = new LineSegment(s);
        assertArrayEquals(new int[] {1, 2}, xy(copy.getStartPoint()));
        assertArrayEquals(new int[] {5, 6}, xy(copy.getEndPoint()));
        assertEquals(7, copy.getId());
        // Without an id argument the segment's id is -1.
        assertEquals(-1, new LineSegment(new Point(), new Point()).getId());

        Contour c = new Contour();
        // An empty contour gives an empty array, not null.
        assertEquals(0, c.getPoints().length);
        c.setPoints(new Point[] {new Point(0, 0), new Point(9, 0), new Point(9, 9)});
        Point[] kept = new Contour(c).getPoints();
        assertEquals(3, kept.length);
        assertArrayEquals(new int[] {9, 9}, xy(kept[2]));
    }

    @Test
    void errorStringsReadTheCodeAndNameUnknownOnes() {
        assertEquals("File not found.", new CoreError(EnumErrorCode.EC_FILE_NOT_FOUND, null).getErrorString());
        assertEquals("Successful.", new CoreError().getErrorString());
        // An unknown code's string carries the number itself.
        assertEquals("Unknown error code -12345.", new CoreError(-12345, null).getErrorString());
    }
}
