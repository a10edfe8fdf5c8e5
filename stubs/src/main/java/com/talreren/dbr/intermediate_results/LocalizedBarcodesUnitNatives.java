/*
 * Stand-in for the native engine, which can't be had: the natives of LocalizedBarcodesUnit.
 */
package com.talreren.dbr.intermediate_results;

import com.talreren.dbr.BarcodeReaderException;
import com.talreren.engine.Handles;
import com.talreren.engine.Region;
import com.talreren.engine.Unit;

final class LocalizedBarcodesUnitNatives {
    private LocalizedBarcodesUnitNatives() {
    }

    private static Unit unit(long resultUnit) {
        return Handles.get(resultUnit);
    }

    static int nativeGetCount(long resultUnit) {
        return unit(resultUnit).elements.size();
    }

    static LocalizedBarcodeElement nativeGetLocalizedBarcode(long resultUnit, int index) throws BarcodeReaderException {
        return unit(resultUnit).get(index, LocalizedBarcodeElement.class, BarcodeReaderException.class);
    }

    static void nativeRemoveAllLocalizedBarcodes(long resultUnit) {
        unit(resultUnit).clear();
    }

    static void nativeRemoveLocalizedBarcode(long resultUnit, int index) throws BarcodeReaderException {
        unit(resultUnit).remove(index, BarcodeReaderException.class);
    }

    /** Adds a copy of the element, its location moved by the matrix when there is one. */
    static void nativeAddLocalizedBarcode(long resultUnit, LocalizedBarcodeElement localizedBarcode,
                                          double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException {
        unit(resultUnit).add(Region.handle(localizedBarcode), hasMatrix ? matrixToOriginalImage : null);
    }

    static void nativeSetLocalizedBarcode(long resultUnit, int index, LocalizedBarcodeElement localizedBarcode,
                                          double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException {
        unit(resultUnit).set(index, Region.handle(localizedBarcode), hasMatrix ? matrixToOriginalImage : null,
                BarcodeReaderException.class);
    }
}
