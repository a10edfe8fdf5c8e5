package com.talreren.core.basic_structures;

/**
 * The `Vector4` class represents a vector, storing four numeric items as `int` values. 
 */
public class Vector4 {
    /**
     * The constructors always make a 4-element array. The field is public, so a caller can replace
     * it.
     */
    public int[] value;

    public Vector4() {
        this.value = new int[4];
    }

    /**
     * Copies v's values into a new array, so the two vectors never share storage.
     */
    public Vector4(Vector4 v) {
        this.value = new int[4];
        this.set(v.value[0], v.value[1], v.value[2], v.value[3]);
    }

    public Vector4(int v1, int v2, int v3, int v4) {
        this.value = new int[4];
        this.set(v1, v2, v3, v4);
    }

    /**
     * Sets the values of the vector.
     * 
     * @param v1 The value of v1.
     * @param v2 The value of v2.
     * @param v3 The value of v3.
     * @param v4 The value of v4.
     */
    public void set(int v1, int v2, int v3, int v4) {
        this.value[0] = v1;
        this.value[1] = v2;
        this.value[2] = v3;
        this.value[3] = v4;
    }

    /**
     * Gets the value of the four numeric items.
     *
     * @return An `int` array indicating the value of the four numeric items.
     */
    public int[] getItems() {
        // Returns the backing array itself, so writes to it change this vector.
        return this.value;
    }
}
