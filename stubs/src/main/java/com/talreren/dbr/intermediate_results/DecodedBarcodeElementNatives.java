/*
 * Stand-in for the native engine, which can't be had: the natives of DecodedBarcodeElement, whose
 * engine object is a captured result's barcode item.
 */
package com.talreren.dbr.intermediate_results;

import com.talreren.core.EnumCapturedResultItemType;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.dbr.BarcodeDetails;
import com.talreren.dbr.BarcodeReaderException;
import com.talreren.dbr.ECISegment;
import com.talreren.engine.Decoder;
import com.talreren.engine.Handles;
import com.talreren.engine.Item;
import com.talreren.engine.Region;

import java.util.Objects;

final class DecodedBarcodeElementNatives {
    private DecodedBarcodeElementNatives() {
    }

    private static Item item(long element) {
        return Handles.get(element);
    }

    static long nativeCreateInstance() {
        return Handles.add(new Item(EnumCapturedResultItemType.CRIT_BARCODE));
    }

    static long nativeGetFormat(long element) {
        return item(element).format;
    }

    static String nativeGetFormatString(long element) {
        return Decoder.formatString(item(element).format);
    }

    static String nativeGetText(long element) {
        return item(element).text;
    }

    static byte[] nativeGetBytes(long element) {
        return item(element).bytes.clone();
    }

    static BarcodeDetails nativeGetDetails(long element) {
        return item(element).details;
    }

    static boolean nativeIsDPM(long element) {
        return false;
    }

    static boolean nativeIsMirrored(long element) {
        return false;
    }

    static int nativeGetAngle(long element) {
        return item(element).angle;
    }

    static int nativeGetModuleSize(long element) {
        return item(element).moduleSize;
    }

    static int nativeGetConfidence(long element) {
        return item(element).confidence;
    }

    static int nativeGetExtendedBarcodeResultsCount(long element) {
        // The stand-in keeps no other readings of a barcode than the one it decoded.
        return 0;
    }

    /** Every index is out of range, as there are none. */
    static ExtendedBarcodeResult nativeGetExtendedBarcodeResult(long element, int index) {
        Objects.checkIndex(index, nativeGetExtendedBarcodeResultsCount(element));
        return null;
    }

    static void nativeSetFormat(long element, long format) {
        item(element).format = format;
    }

    static void nativeSetText(long element, String text) {
        item(element).text = text == null ? "" : text;
    }

    static void nativeSetBytes(long element, byte[] bytes) {
        item(element).bytes = bytes == null ? new byte[0] : bytes.clone();
    }

    static void nativeSetConfidence(long element, int confidence) {
        item(element).confidence = confidence;
    }

    static void nativeSetLocation(long element, Quadrilateral location) throws BarcodeReaderException {
        item(element).location = Region.corners(location, BarcodeReaderException.class);
    }

    static int nativeGetECISegmentsCount(long element) {
        return item(element).eci.length;
    }

    static ECISegment nativeGetECISegment(long element, int index) {
        return item(element).eci(index);
    }
}
