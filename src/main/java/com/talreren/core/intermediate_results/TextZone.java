package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.NativeLoader;
import com.talreren.core.basic_structures.Quadrilateral;

/**
 * The {@code TextZone} class defines a text zone as a quadrilateral shape 
 * with information about each character's location in the text.
 *
 */
public class TextZone {

    static {
        NativeLoader.init();
    }

    /**
     * Native handle owned by this object. Every constructor creates one, and finalize destroys it.
     */
    private long mInstance;

    /**
     * @ignore
     * @param instance
     */
    private TextZone(long instance) {
        // Mode 1 makes a native copy of the given handle, so this object owns the copy, not the
        // handle passed in.
        this.mInstance = nativeCreateInstance(instance, null, null, 1);
    }

    /**
     * Constructs a new empty TextZone instance.
     */
    public TextZone() {
        // Mode 0 with a 0 handle and no location or indices gives an empty zone.
        this.mInstance = nativeCreateInstance(0, null, null, 0);
    }

    /**
     * Constructs a new TextZone instance with the given quadrilateral location.
     * @param loc The quadrilateral location.
     */
    public TextZone(Quadrilateral loc) {
        // Mode 2 uses only loc, and the indices argument is passed as null.
        this.mInstance = nativeCreateInstance(0, loc, null, 2);
    }

    /** Constructs a new TextZone instance with the given quadrilateral location and character contours indices.
     * @param loc The quadrilateral location.
     * @param charContoursIndices The character contours indices.
     */
    public TextZone(Quadrilateral loc, int[] charContoursIndices) {
        // Mode 3 uses both loc and charContoursIndices.
        this.mInstance = nativeCreateInstance(0, loc, charContoursIndices, 3);
    }

    /** Constructs a new TextZone instance as a copy of the given TextZone instance.
     * @param textZone The TextZone instance.
     */
    public TextZone(TextZone textZone) {
        // A null textZone fails with NullPointerException here, before any native call. The new
        // object owns its own copy, so later changes to one zone do not touch the other's handle.
        this.mInstance = nativeCreateInstance(textZone.mInstance, null, null, 1);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (mInstance != 0) {
                // Zeroing after destruction keeps a repeated finalize from destroying twice.
                nativeDestroyInstance(mInstance);
                mInstance = 0;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns the location of the text zone.
     * The location is represented as a Quadrilateral object.
     * @return The quadrilateral location.
     */
    public Quadrilateral getLocation() {
        return nativeGetLocation(mInstance);
    }

    /**
     * Sets the location of the text zone.
     * The location is represented as a Quadrilateral object.
     * @param loc The quadrilateral location.
     */
    public void setLocation(Quadrilateral loc) {
        nativeSetLocation(mInstance, loc);
    }

    /**
     * Returns the character contours indices of the text zone.
     * The character contours indices are represented as an array of integers.
     * @return The character contours indices.
     */
    public int[] getCharContoursIndices() {
        return nativeGetCharContoursIndices(mInstance);
    }

    /**
     * Sets the character contours indices of the text zone.
     * The character contours indices are represented as an array of integers.
     * @param charContoursIndices The character contours indices.
     */
    public void setCharContoursIndices(int[] charContoursIndices) {
        nativeSetCharContoursIndices(mInstance, charContoursIndices);
    }

    // mode: 0 = empty, 1 = copy of instance, 2 = location only, 3 = location and character contours indices
    private static native long nativeCreateInstance(long instance, Quadrilateral loc, int[] charContoursIndices, int mode);
    private static native void nativeDestroyInstance(long instance);
    private static native Quadrilateral nativeGetLocation(long instance);
    private static native void nativeSetLocation(long instance, Quadrilateral loc);
    private static native int[] nativeGetCharContoursIndices(long instance);
    private static native void nativeSetCharContoursIndices(long instance, int[] charContoursIndices);
}
