package com.talreren.core.basic_structures;

/**
 * The Rect class represents a rectangle.
 */
public class Rect {
    /**
     * The top position of the rectangle.
     */
    public int top;

    /**
     * The left position of the rectangle.
     */
    public int left;

    /**
     * The right position of the rectangle.
     */
    public int right;

    /**
     * The bottom position of the rectangle.
     */
    public int bottom;

    /**
     * The id of the rectangle.
     */
    public int id;

    /**
     * Creates an instance of the Rect class.
     */
    public Rect() {
        top = 0;
        left = 0;
        right = 0;
        bottom = 0;
        // An id of -1 marks a rectangle with no id.
        id = -1;
    }

    /**
     * Creates an instance of the Rect class using top, left, right, and bottom positions.
     */
    public Rect(int top, int left, int right, int bottom) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        id = -1;
    }

    /**
     * Creates an instance of the Rect class.
     * Copies the data from another `Rect` instance.
     *
     * @param rect The original rectangle.
     */
    public Rect(Rect rect) {
        this.top = rect.top;
        this.left = rect.left;
        this.right = rect.right;
        this.bottom = rect.bottom;
        this.id = rect.id;
    }
}
