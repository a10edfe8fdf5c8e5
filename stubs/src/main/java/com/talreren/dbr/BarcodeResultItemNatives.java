/*
 * Stand-in for the native engine, which can't be had: the natives of BarcodeResultItem.
 */
package com.talreren.dbr;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.engine.Decoder;
import com.talreren.engine.Handles;
import com.talreren.engine.Item;
import com.talreren.engine.Region;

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
        return Region.quad(item(nativeItem).location);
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
        item(nativeItem).location = Region.corners(location, BarcodeReaderException.class);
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
        return item(nativeItem).eci(index);
    }
}
