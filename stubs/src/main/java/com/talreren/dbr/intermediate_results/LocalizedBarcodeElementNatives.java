/*
 * Stand-in for the native engine, which can't be had: the natives of LocalizedBarcodeElement.
 */
package com.talreren.dbr.intermediate_results;

import com.talreren.core.EnumRegionObjectElementType;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.dbr.BarcodeReaderException;
import com.talreren.engine.Decoder;
import com.talreren.engine.Handles;
import com.talreren.engine.Region;

final class LocalizedBarcodeElementNatives {
    private LocalizedBarcodeElementNatives() {
    }

    private static Region region(long element) {
        return Handles.get(element);
    }

    static long nativeCreateInstance() {
        return Handles.add(new Region(EnumRegionObjectElementType.ROET_LOCALIZED_BARCODE));
    }

    static long nativeGetPossibleFormats(long element) {
        return region(element).formats;
    }

    static String nativeGetPossibleFormatsString(long element) {
        return Decoder.formatString(region(element).formats);
    }

    static int nativeGetAngle(long element) {
        return region(element).angle;
    }

    static int nativeGetModuleSize(long element) {
        return region(element).moduleSize;
    }

    static int nativeGetConfidence(long element) {
        return region(element).confidence;
    }

    static void nativeSetPossibleFormats(long element, long possibleFormats) {
        region(element).formats = possibleFormats;
    }

    static void nativeSetLocation(long element, Quadrilateral location) throws BarcodeReaderException {
        region(element).location = Region.corners(location, BarcodeReaderException.class);
    }
}
