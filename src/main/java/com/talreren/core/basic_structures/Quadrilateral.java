package com.talreren.core.basic_structures;

/**
 * The Quadrilateral class represents a quadrilateral.
 */
public class Quadrilateral {
    static {
        NativeLoader.init();
    }

    /**
     * Array of four points.
     */
    public Point[] points;

    /**
     * Set to -1 by the constructors that take no id.
     */
    public int id;

    /**
     * Every constructor leaves points with length 4. Each slot holds its own Point, and each Point
     * owns its own native instance.
     */
    public Quadrilateral() {
        points = new Point[4];
        for (int i = 0; i < 4; ++i) {
            points[i] = new Point();
        }
        id = -1;
    }

    /**
     * Copies the data from another `Quadrilateral` instance.
     *
     * @param quadrilateral The original quadrilateral.
     */
    public Quadrilateral(Quadrilateral quadrilateral) {
        points = new Point[4];
        for (int i = 0; i < 4; ++i) {
            // Makes a deep copy: each point gets a new native instance, so the copy and the source
            // change independently. The source must have four non-null points.
            points[i] = new Point(quadrilateral.points[i]);
        }
        // The id is copied along with the points.
        this.id = quadrilateral.id;
    }

    /**
     * Creates an instance of the `Quadrilateral` class using four points and an id.
     *
     * @param point1 The first point.
     * @param point2 The second point.
     * @param point3 The third point.
     * @param point4 The fourth point.
     * @param id An `int` value used for identification.
     */
    public Quadrilateral(Point point1, Point point2, Point point3, Point point4, int id) {
        points = new Point[4];

        // The arguments are copied, not stored, so later changes to point1 through point4 do not
        // affect this quadrilateral. A null argument throws NullPointerException.
        points[0] = new Point(point1);
        points[1] = new Point(point2);
        points[2] = new Point(point3);
        points[3] = new Point(point4);
        this.id = id;
    }

    /**
     * Creates an instance of the `Quadrilateral` class using four points.
     *
     * @param point1 The first point.
     * @param point2 The second point.
     * @param point3 The third point.
     * @param point4 The fourth point.
     */
    public Quadrilateral(Point point1, Point point2, Point point3, Point point4) {
        points = new Point[4];

        points[0] = new Point(point1);
        points[1] = new Point(point2);
        points[2] = new Point(point3);
        points[3] = new Point(point4);
        // Same as the five-argument constructor, but with id -1.
        this.id = -1;
    }

    /**
     * Determines if a certain point is contained within the current quadrilateral. 
     *
     * @param point The given point.
     * @return Returns a `boolean` value indicating the result.
     */
    public boolean contains(Point point) {
        // Passes the Java object itself, not a handle, so whatever points and id hold at call time
        // is what the native call receives.
        return nativeContains(this, point);
    }

    /**
     * Gets the area of the quadrilateral.
     *
     * @return Returns an `int` value. representing the area of the quadrilateral.
     */
    public int getArea() {
        // The area is returned as an int.
        return nativeGetArea(this);
    }

    /**
     * Creates a [Rect] instance, which indicates the smallest rectangular area encompassing the whole quadrilateral.
     *
     * @return Returns a [Rect] instance, indicating the smallest rectangular area encompassing the whole quadrilateral.
     */
    public Rect getBoundingRect() {
        return nativeGetBoundingRect(this);
    }

    private static native boolean nativeContains(Quadrilateral quadrilateral, Point point);
    private static native int nativeGetArea(Quadrilateral quadrilateral);
    private static native Rect nativeGetBoundingRect(Quadrilateral quadrilateral);
}
