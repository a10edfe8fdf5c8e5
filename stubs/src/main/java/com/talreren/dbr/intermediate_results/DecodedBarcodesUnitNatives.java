/*
 * Stand-in for the native engine, which can't be had: the natives of DecodedBarcodesUnit. The
 * unit's elements are the items the captured result gets.
 */
package com.talreren.dbr.intermediate_results;

import com.talreren.dbr.BarcodeReaderException;
import com.talreren.engine.Handles;
import com.talreren.engine.Region;
import com.talreren.engine.Unit;

final class DecodedBarcodesUnitNatives {
    private DecodedBarcodesUnitNatives() {
    }

    private static Unit unit(long resultUnit) {
        return Handles.get(resultUnit);
    }

    static int nativeGetCount(long resultUnit) {
        return unit(resultUnit).elements.size();
    }

    static DecodedBarcodeElement nativeGetDecodedBarcode(long resultUnit, int index) throws BarcodeReaderException {
        return unit(resultUnit).get(index, DecodedBarcodeElement.class, BarcodeReaderException.class);
    }

    static void nativeRemoveAllDecodedBarcodes(long resultUnit) {
        unit(resultUnit).clear();
    }

    /** Adds a copy of the element, its location moved by the matrix when there is one. */
    static void nativeSetDecodedBarcode(long resultUnit, DecodedBarcodeElement element, double[] matrixToOriginalImage,
                                        boolean hasMatrix) throws BarcodeReaderException {
        unit(resultUnit).add(Region.handle(element), hasMatrix ? matrixToOriginalImage : null);
    }
}
