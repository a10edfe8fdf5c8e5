/*
 * Stand-in for the native engine, which can't be had: the natives of ComplementedBarcodeImageUnit,
 * whose image is the barcode's part of the grayscale image, not complemented, and whose one
 * element is a Region of the barcode's location.
 */
package com.talreren.dbr.intermediate_results;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.engine.Handles;
import com.talreren.engine.Region;
import com.talreren.engine.Unit;

final class ComplementedBarcodeImageUnitNatives {
    private ComplementedBarcodeImageUnitNatives() {
    }

    private static Region barcode(long resultUnit) {
        return Handles.get(((Unit) Handles.get(resultUnit)).elements.get(0));
    }

    static ImageData nativeGetImageData(long resultUnit) {
        return ((Unit) Handles.get(resultUnit)).imageData();
    }

    static Quadrilateral nativeGetLocation(long resultUnit) {
        return Region.quad(barcode(resultUnit).location);
    }

    static void nativeSetLocation(long resultUnit, Quadrilateral location, double[] matrixToOriginalImage,
                                  boolean hasMatrix) {
        barcode(resultUnit).location = Region.transform(Region.corners(location),
                hasMatrix ? matrixToOriginalImage : null);
    }
}
