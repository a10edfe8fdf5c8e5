/*
 * Stand-in for the native engine, which can't be had: the natives of ScaledBarcodeImageUnit,
 * whose image is the barcode's part of the grayscale image, not scaled.
 */
package com.talreren.dbr.intermediate_results;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.dbr.BarcodeReaderException;
import com.talreren.engine.Handles;
import com.talreren.engine.Unit;

final class ScaledBarcodeImageUnitNatives {
    private ScaledBarcodeImageUnitNatives() {
    }

    static ImageData nativeGetImageData(long resultUnit) {
        return ((Unit) Handles.get(resultUnit)).imageData();
    }

    static void nativeSetImageData(long resultUnit, ImageData imageData) throws BarcodeReaderException {
        ((Unit) Handles.get(resultUnit)).imageData(imageData, BarcodeReaderException.class);
    }
}
