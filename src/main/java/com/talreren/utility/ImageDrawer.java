package com.talreren.utility;

import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.Corner;
import com.talreren.core.basic_structures.Edge;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.core.basic_structures.Quadrilateral;

/**
 * Draws shapes onto images through a native drawer held in mInstance and returns the result image
 * from the native call.
 */
public class ImageDrawer {

    static {
        NativeLoader.init();
    }

    /**
     * Native handle; it is 0 once the finalizer has released it.
     */
    private long mInstance;

    public ImageDrawer(){
        // Created eagerly; every drawOnImage call uses this handle.
        mInstance = nativeCreateInstance();
    }

    /**
     * Releases the native drawer and zeroes the handle, so it is freed at most once.
     */
    protected void finalize() throws Throwable {
        try {
            if (mInstance != 0) {
                nativeDestroyInstance(mInstance);
                mInstance = 0;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Draw quadrilaterals on an image then return the result image.
     * @param imageData The image data.
     * @param quads Quadrilaterals.
     * @return The result image data.
     */
    public ImageData drawOnImage(ImageData imageData, Quadrilateral[] quads) {
        // Overloads without color and width pass 0 for both, with options 3. Those with color and
        // width pass options 5. Every shape type follows this pairing, so new overloads should
        // keep it.
        return nativeDrawOnImageQuads(mInstance, imageData, quads, 0, 0, 3);
    }

    /**
     * Draw quadrilaterals on an image with given color and line width then return the result image.
     * @param imageData The image data.
     * @param quads Quadrilaterals.
     * @param color color
     * @param lineWidth line width
     * @return The result image data.
     */
    public ImageData drawOnImage(ImageData imageData, Quadrilateral[] quads, int color, int lineWidth) {
        // lineWidth is sent as the native thickness argument, and color is passed as an int with
        // no conversion.
        return nativeDrawOnImageQuads(mInstance, imageData, quads, color, lineWidth, 5);
    }

    /**
     * Draw line segments on an image then return the result image.
     * @param imageData The image data.
     * @param lines Line segments.
     * @return The result image data.
     */
    public ImageData drawOnImage(ImageData imageData, LineSegment[] lines) {
        // Same defaults as the quadrilateral overload: 0, 0 and options 3.
        return nativeDrawOnImageLines(mInstance, imageData, lines, 0, 0, 3);
    }

    /**
     * Draw line segments on an image with given color and line width then return the result image.
     * @param imageData The image data.
     * @param lines Line segments.
     * @param color color
     * @param lineWidth line width
     * @return The result image data.
     */
    public ImageData drawOnImage(ImageData imageData, LineSegment[] lines, int color, int lineWidth) {
        // Same as the colored quadrilateral overload: options 5 with the caller's color and width.
        return nativeDrawOnImageLines(mInstance, imageData, lines, color, lineWidth, 5);
    }

    /**
     * Draw contours on an image then return the result image.
     * @param imageData The image data.
     * @param contours Contours.
     * @return The result image data.
     */
    public ImageData drawOnImage(ImageData imageData, Contour[] contours) {
        // The default pairing again: 0, 0 and options 3.
        return nativeDrawOnImageContours(mInstance, imageData, contours, 0, 0, 3);
    }

    /**
     * Draw contours on an image with given color and line width then return the result image.
     * @param imageData The image data.
     * @param contours Contours.
     * @param color color
     * @param lineWidth line width
     * @return The result image data.
     */
    public ImageData drawOnImage(ImageData imageData, Contour[] contours, int color, int lineWidth) {
        return nativeDrawOnImageContours(mInstance, imageData, contours, color, lineWidth, 5);
    }

    /**
     * Draw corners on an image then return the result image.
     * @param imageData The image data.
     * @param corners Corners.
     * @return The result image data.
     */
    public ImageData drawOnImage(ImageData imageData, Corner[] corners) {
        return nativeDrawOnImageCorners(mInstance, imageData, corners, 0, 0, 3);
    }

    /**
     * Draw corners on an image with given color and line width then return the result image.
     * @param imageData The image data.
     * @param corners Corners.
     * @param color color
     * @param lineWidth line width
     * @return The result image data.
     */
    public ImageData drawOnImage(ImageData imageData, Corner[] corners, int color, int lineWidth) {
        return nativeDrawOnImageCorners(mInstance, imageData, corners, color, lineWidth, 5);
    }

    /**
     * Draw edges on an image then return the result image.
     * @param imageData The image data.
     * @param edges Edges.
     * @return The result image data.
     */
    public ImageData drawOnImage(ImageData imageData, Edge[] edges) {
        // Edges use the same 0, 0, 3 defaults.
        return nativeDrawOnImageEdges(mInstance, imageData, edges, 0, 0, 3);
    }

    /**
     * Draw edges on an image with given color and line width then return the result image.
     * @param imageData The image data.
     * @param edges Edges.
     * @param color color
     * @param lineWidth line width
     * @return The result image data.
     */
    public ImageData drawOnImage(ImageData imageData, Edge[] edges, int color, int lineWidth) {
        return nativeDrawOnImageEdges(mInstance, imageData, edges, color, lineWidth, 5);
    }

    /**
     * Each shape type has its own native entry, and all share the same color, thickness and
     * options parameters.
     */
    private static native long nativeCreateInstance();
    private static native void nativeDestroyInstance(long instance);
    private static native ImageData nativeDrawOnImageQuads(long instance, ImageData imageData, Quadrilateral[] quads, int color, int thickness, int options);
    private static native ImageData nativeDrawOnImageLines(long instance, ImageData imageData, LineSegment[] lines, int color, int thickness, int options);
    private static native ImageData nativeDrawOnImageContours(long instance, ImageData imageData, Contour[] contours, int color, int thickness, int options);
    private static native ImageData nativeDrawOnImageCorners(long instance, ImageData imageData, Corner[] corners, int color, int thickness, int options);
    private static native ImageData nativeDrawOnImageEdges(long instance, ImageData imageData, Edge[] edges, int color, int thickness, int options);
}
