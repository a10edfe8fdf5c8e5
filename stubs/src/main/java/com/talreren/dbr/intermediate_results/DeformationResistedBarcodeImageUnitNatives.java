/*
 * Stand-in for the native engine, which can't be had: the natives of
 * DeformationResistedBarcodeImageUnit, whose one element is its DeformationResistedBarcode (a
 * Region with the barcode's part of the grayscale image, not deformation-resisted) and whose image
 * is that barcode's.
 */
package com.talreren.dbr.intermediate_results;

import com.talreren.dbr.BarcodeReaderException;
import com.talreren.engine.Handles;
import com.talreren.engine.Region;
import com.talreren.engine.Unit;
import com.talreren.engine.Wrap;

final class DeformationResistedBarcodeImageUnitNatives {
    private DeformationResistedBarcodeImageUnitNatives() {
    }

    static DeformationResistedBarcode nativeGetDeformationResistedBarcode(long resultUnit) throws BarcodeReaderException {
        return ((Unit) Handles.get(resultUnit)).get(0, DeformationResistedBarcode.class, BarcodeReaderException.class);
    }

    /** Takes a copy of the barcode, its location moved by the matrix when there is one. */
    static void nativeSetDeformationResistedBarcode(long resultUnit, DeformationResistedBarcode barcode,
            double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException {
        Unit unit = Handles.get(resultUnit);
        unit.set(0, Wrap.held(barcode, DeformationResistedBarcode.class, "mInstance"),
                hasMatrix ? matrixToOriginalImage : null, BarcodeReaderException.class);
        unit.image = ((Region) Handles.get(unit.elements.get(0))).image;
    }
}
