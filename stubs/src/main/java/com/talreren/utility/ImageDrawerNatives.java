/*
 * Stand-in for the native engine, which can't be had: the natives of ImageDrawer. Shapes are drawn
 * by Java2D on an IPF_RGB_888 copy of the image, in a colour taken as 0xAARRGGBB; a failure gives
 * null, as the Java methods declare no exception.
 */
package com.talreren.utility;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.Corner;
import com.talreren.core.basic_structures.Edge;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.core.basic_structures.Point;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.engine.Failure;
import com.talreren.engine.Handles;
import com.talreren.engine.Img;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.util.function.BiConsumer;

/**
 * Each drawing native ignores its instance handle and hands its shapes to draw, which copies the
 * image to a BufferedImage, strokes every shape with Java2D, and returns the canvas as a new
 * ImageData tagged like the source. Options 3 swaps in the default colour and width; a Failure, as
 * on a null shape array, gives null.
 */
final class ImageDrawerNatives {
    /** What the overloads without colour and width (options 3) draw with: opaque red, 2 pixels wide. */
    private static final int DEFAULT_COLOR = 0xFFFF0000;
    private static final int DEFAULT_THICKNESS = 2;

    private ImageDrawerNatives() {
    }

    static long nativeCreateInstance() {
        return Handles.add(new Object());
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    static ImageData nativeDrawOnImageQuads(long instance, ImageData imageData, Quadrilateral[] quads,
            int color, int thickness, int options) {
        return draw(imageData, quads, color, thickness, options, (g, q) -> g.draw(polygon(q.points)));
    }

    static ImageData nativeDrawOnImageLines(long instance, ImageData imageData, LineSegment[] lines,
            int color, int thickness, int options) {
        return draw(imageData, lines, color, thickness, options, ImageDrawerNatives::line);
    }

    static ImageData nativeDrawOnImageContours(long instance, ImageData imageData, Contour[] contours,
            int color, int thickness, int options) {
        return draw(imageData, contours, color, thickness, options, (g, c) -> g.draw(polygon(c.getPoints())));
    }

    /** A corner is drawn as its two lines. */
    static ImageData nativeDrawOnImageCorners(long instance, ImageData imageData, Corner[] corners,
            int color, int thickness, int options) {
        return draw(imageData, corners, color, thickness, options, (g, c) -> {
            line(g, c.line1);
            line(g, c.line2);
        });
    }

    /** An edge is drawn from its start corner's intersection to its end corner's. */
    static ImageData nativeDrawOnImageEdges(long instance, ImageData imageData, Edge[] edges,
            int color, int thickness, int options) {
        return draw(imageData, edges, color, thickness, options,
                (g, e) -> line(g, e.startCorner.intersection, e.endCorner.intersection));
    }

    private static <T> ImageData draw(ImageData imageData, T[] shapes, int color, int thickness, int options,
            BiConsumer<Graphics2D, T> paint) {
        try {
            if (shapes == null) {
                throw new Failure(EnumErrorCode.EC_NULL_POINTER);
            }
            Img src = Img.of(imageData);
            BufferedImage canvas = src.toBuffered();
            Graphics2D g = canvas.createGraphics();
            try {
                g.setColor(new Color(options == 3 ? DEFAULT_COLOR : color, true));
                g.setStroke(new BasicStroke(options == 3 ? DEFAULT_THICKNESS : thickness));
                for (T shape : shapes) {
                    paint.accept(g, shape);
                }
            } finally {
                g.dispose();
            }
            return Img.of(canvas, src.tag).toJava(false);
        } catch (Failure f) {
            return null;
        }
    }

    private static void line(Graphics2D g, LineSegment s) {
        line(g, s.getStartPoint(), s.getEndPoint());
    }

    private static void line(Graphics2D g, Point a, Point b) {
        g.draw(new Line2D.Double(a.getX(), a.getY(), b.getX(), b.getY()));
    }

    private static Path2D polygon(Point[] points) {
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < points.length; i++) {
            if (i == 0) {
                path.moveTo(points[i].getX(), points[i].getY());
            } else {
                path.lineTo(points[i].getX(), points[i].getY());
            }
        }
        if (points.length > 0) {
            path.closePath();
        }
        return path;
    }
}
