/*
 * Stand-in for the native engine, which can't be had: a region of an image, as the intermediate
 * results' elements hold it.
 */
package com.talreren.engine;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.Point;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.intermediate_results.RegionObjectElement;

/**
 * A located region: a localized barcode, a pre-detected or auxiliary region (with its
 * EnumRegionObjectElementType), or one of the zones a caller builds (candidate barcode zone,
 * deformation resisted barcode, text zone), which have no element type. Decoded barcodes are
 * {@link Item}s.
 */
public final class Region {
    /** EnumRegionObjectElementType, or -1 for the zones that are no region element. */
    public final int type;
    /** x and y of the four corners, clockwise from the top left. */
    public int[] location = new int[8];
    /** EnumBarcodeFormat. */
    public long formats;
    public int angle;
    public int moduleSize;
    public int confidence;
    public String name = "";
    public int[] indices = new int[0];
    /** The image the region lies on, or null. */
    public Img image;

    public Region(int type) {
        this.type = type;
    }

    public Region copy() {
        Region c = new Region(type);
        c.location = location.clone();
        c.formats = formats;
        c.angle = angle;
        c.moduleSize = moduleSize;
        c.confidence = confidence;
        c.name = name;
        c.indices = indices.clone();
        c.image = image;
        return c;
    }

    /** The handle a Java element holds, read from its field as JNI reads it. */
    public static long handle(RegionObjectElement element) {
        return Wrap.held(element, RegionObjectElement.class, "nativeElement");
    }

    /** The engine's corners as a Quadrilateral. */
    public static Quadrilateral quad(int[] l) {
        return new Quadrilateral(new Point(l[0], l[1]), new Point(l[2], l[3]), new Point(l[4], l[5]), new Point(l[6], l[7]));
    }

    /** A Quadrilateral's corners in the engine's form. */
    public static int[] corners(Quadrilateral q) {
        int[] l = new int[8];
        for (int i = 0; i < 4; i++) {
            l[2 * i] = q.points[i].getX();
            l[2 * i + 1] = q.points[i].getY();
        }
        return l;
    }

    /** The same, where a missing quadrilateral or corner is EC_NULL_POINTER of the given exception type. */
    public static <T extends Throwable> int[] corners(Quadrilateral q, Class<T> failure) throws T {
        boolean whole = q != null && q.points != null && q.points.length == 4;
        for (int i = 0; whole && i < 4; i++) {
            whole = q.points[i] != null;
        }
        if (!whole) {
            throw Errors.exception(failure, EnumErrorCode.EC_NULL_POINTER, "The location needs four points.");
        }
        return corners(q);
    }

    /** Whether x, y lies inside the corners' quadrilateral or on its edges. */
    public static boolean contains(int[] l, long x, long y) {
        boolean inside = false;
        for (int i = 0, j = 6; i < 8; j = i, i += 2) {
            long xi = l[i], yi = l[i + 1], xj = l[j], yj = l[j + 1];
            if ((xj - xi) * (y - yi) == (yj - yi) * (x - xi) && Math.min(xi, xj) <= x && x <= Math.max(xi, xj)
                    && Math.min(yi, yj) <= y && y <= Math.max(yi, yj)) {
                return true;
            }
            if ((yi > y) != (yj > y) && x < (double) (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Twice the signed area of the corners' quadrilateral, by the shoelace formula. */
    public static long twiceArea(int[] l) {
        long twice = 0;
        for (int i = 0, j = 6; i < 8; j = i, i += 2) {
            twice += (long) l[j] * l[i + 1] - (long) l[i] * l[j + 1];
        }
        return twice;
    }

    /** Points (x and y pairs) moved by a 3x3 row-major matrix; a null matrix leaves them as they are. */
    public static int[] transform(int[] l, double[] m) {
        if (m == null) {
            return l.clone();
        }
        int[] out = new int[l.length];
        for (int i = 0; i < l.length; i += 2) {
            double w = m[6] * l[i] + m[7] * l[i + 1] + m[8];
            out[i] = (int) Math.round((m[0] * l[i] + m[1] * l[i + 1] + m[2]) / w);
            out[i + 1] = (int) Math.round((m[3] * l[i] + m[4] * l[i + 1] + m[5]) / w);
        }
        return out;
    }
}
