/*
 * Stand-in for the native engine, which can't be had: the natives of LocalizedBarcodesUnit.
 */
package com.talreren.dbr.intermediate_results;

import com.talreren.dbr.BarcodeReaderException;
import com.talreren.engine.Handles;
import com.talreren.engine.Region;
import com.talreren.engine.Unit;
import com.talreren.engine.Wrap;

final class LocalizedBarcodesUnitNatives {
    private LocalizedBarcodesUnitNatives() {
    }

    private static Unit unit(long resultUnit) {
        return Handles.get(resultUnit);
    }

    /** A copy of the element, its location moved by the matrix when there is one. */
    private static Region copy(LocalizedBarcodeElement element, double[] matrixToOriginalImage, boolean hasMatrix) {
        Region r = ((Region) Handles.get(Region.handle(element))).copy();
        r.location = Region.transform(r.location, hasMatrix ? matrixToOriginalImage : null);
        return r;
    }

    static int nativeGetCount(long resultUnit) {
        return unit(resultUnit).elements.size();
    }

    static LocalizedBarcodeElement nativeGetLocalizedBarcode(long resultUnit, int index) throws BarcodeReaderException {
        return Wrap.handle(LocalizedBarcodeElement.class, unit(resultUnit).element(index, BarcodeReaderException.class));
    }

    static void nativeRemoveAllLocalizedBarcodes(long resultUnit) {
        unit(resultUnit).clear();
    }

    static void nativeRemoveLocalizedBarcode(long resultUnit, int index) throws BarcodeReaderException {
        unit(resultUnit).element(index, BarcodeReaderException.class);
        unit(resultUnit).remove(index);
    }

    static void nativeAddLocalizedBarcode(long resultUnit, LocalizedBarcodeElement localizedBarcode,
                                          double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException {
        unit(resultUnit).elements.add(Handles.add(copy(localizedBarcode, matrixToOriginalImage, hasMatrix)));
    }

    static void nativeSetLocalizedBarcode(long resultUnit, int index, LocalizedBarcodeElement localizedBarcode,
                                          double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException {
        unit(resultUnit).element(index, BarcodeReaderException.class);
        unit(resultUnit).set(index, copy(localizedBarcode, matrixToOriginalImage, hasMatrix));
    }
}
