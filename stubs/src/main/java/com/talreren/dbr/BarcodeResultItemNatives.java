/*
 * Stand-in for the native engine, which can't be had: the natives of BarcodeResultItem.
 */
package com.talreren.dbr;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.Point;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.engine.Decoder;
import com.talreren.engine.Errors;
import com.talreren.engine.Handles;
import com.talreren.engine.Item;

final class BarcodeResultItemNatives {
    private BarcodeResultItemNatives() {
    }

    private static Item item(long nativeItem) {
        return Handles.get(nativeItem);
    }

    static long nativeGetFormat(long nativeItem) {
        return item(nativeItem).format;
    }

    static String nativeGetFormatString(long nativeItem) {
        return Decoder.formatString(item(nativeItem).format);
    }

    static String nativeGetText(long nativeItem) {
        return item(nativeItem).text;
    }

    static byte[] nativeGetBytes(long nativeItem) {
        return item(nativeItem).bytes.clone();
    }

    static Quadrilateral nativeGetLocation(long nativeItem) {
        return quad(item(nativeItem).location);
    }

    /** The engine's corners as a Quadrilateral. */
    static Quadrilateral quad(int[] l) {
        return new Quadrilateral(new Point(l[0], l[1]), new Point(l[2], l[3]), new Point(l[4], l[5]), new Point(l[6], l[7]));
    }

    /** A Quadrilateral's corners in the engine's form; a missing one is EC_NULL_POINTER. */
    static int[] corners(Quadrilateral q) throws BarcodeReaderException {
        if (q == null || q.points == null || q.points.length != 4) {
            throw Errors.exception(BarcodeReaderException.class, EnumErrorCode.EC_NULL_POINTER, "The location needs four points.");
        }
        int[] l = new int[8];
        for (int i = 0; i < 4; i++) {
            if (q.points[i] == null) {
                throw Errors.exception(BarcodeReaderException.class, EnumErrorCode.EC_NULL_POINTER, "The location needs four points.");
            }
            l[2 * i] = q.points[i].getX();
            l[2 * i + 1] = q.points[i].getY();
        }
        return l;
    }

    static int nativeGetConfidence(long nativeItem) {
        return item(nativeItem).confidence;
    }

    static int nativeGetAngle(long nativeItem) {
        return item(nativeItem).angle;
    }

    static int nativeGetModuleSize(long nativeItem) {
        return item(nativeItem).moduleSize;
    }

    static BarcodeDetails nativeGetDetails(long nativeItem) {
        return item(nativeItem).details;
    }

    static boolean nativeIsDPM(long nativeItem) {
        return false;
    }

    static boolean nativeIsMirrored(long nativeItem) {
        return false;
    }

    static void nativeSetLocation(long nativeItem, Quadrilateral location) throws BarcodeReaderException {
        item(nativeItem).location = corners(location);
    }

    static void nativeSetText(long nativeItem, String text) {
        item(nativeItem).text = text == null ? "" : text;
    }

    static void nativeSetBytes(long nativeItem, byte[] bytes) {
        item(nativeItem).bytes = bytes == null ? new byte[0] : bytes.clone();
    }

    static int nativeGetECISegmentsCount(long nativeItem) {
        return item(nativeItem).eci.length;
    }

    static ECISegment nativeGetECISegment(long nativeItem, int index) {
        ECISegment s = item(nativeItem).eci[index];
        ECISegment copy = new ECISegment();
        copy.charsetEncoding = s.charsetEncoding;
        copy.eciValue = s.eciValue;
        copy.startIndex = s.startIndex;
        copy.length = s.length;
        return copy;
    }
}
