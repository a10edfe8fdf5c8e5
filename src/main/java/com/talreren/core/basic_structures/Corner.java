/*
 * Holds a corner as a type code, an intersection point and the two line segments that meet there,
 * with a copy constructor that builds new objects for every member.
 */
package com.talreren.core.basic_structures;

import com.talreren.core.EnumCornerType;

public class Corner {
    @EnumCornerType
    public int type;
    public Point intersection;
    public LineSegment line1;
    public LineSegment line2;

    public Corner(){
        intersection = new Point();
        line1 = new LineSegment();
        line2 = new LineSegment();
    }

    public Corner(Corner other) {
        type = other.type;
        intersection = new Point(other.intersection);
        // Rebuilt from the endpoints through the two-point constructor.
        line1 = new LineSegment(other.line1.getStartPoint(), other.line1.getEndPoint());
        line2 = new LineSegment(other.line2.getStartPoint(), other.line2.getEndPoint());
    }
}
