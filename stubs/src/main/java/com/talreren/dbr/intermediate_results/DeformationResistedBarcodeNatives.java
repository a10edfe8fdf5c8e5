/*
 * Stand-in for the native engine, which can't be had: the natives of DeformationResistedBarcode.
 */
package com.talreren.dbr.intermediate_results;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.engine.Handles;
import com.talreren.engine.Img;
import com.talreren.engine.Region;

final class DeformationResistedBarcodeNatives {
    private DeformationResistedBarcodeNatives() {
    }

    private static Region barcode(long instance) {
        return Handles.get(instance);
    }

    /** Mode 0 an empty barcode, 0x1 a copy of the instance's, 0x4 one of the image, location and format. */
    static long nativeCreateInstance(long instance, ImageData img, Quadrilateral location, long format, int mode) {
        Region barcode = mode == 0x1 ? barcode(instance).copy() : new Region(-1);
        if (mode == 0x4) {
            barcode.image = Img.of(img);
            barcode.location = Region.corners(location);
            barcode.formats = format;
        }
        return Handles.add(barcode);
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    static ImageData nativeGetImageData(long instance, DeformationResistedBarcode barcode) {
        Img img = barcode(instance).image;
        return img == null ? null : img.toJava(true);
    }

    static void nativeSetImageData(long instance, ImageData imgData) {
        barcode(instance).image = Img.of(imgData);
    }

    static Quadrilateral nativeGetLocation(long instance) {
        return Region.quad(barcode(instance).location);
    }

    static void nativeSetLocation(long instance, Quadrilateral location) {
        barcode(instance).location = Region.corners(location);
    }

    static long nativeGetFormat(long instance) {
        return barcode(instance).formats;
    }

    static void nativeSetFormat(long instance, long format) {
        barcode(instance).formats = format;
    }
}
