/*
 * Stand-in for the native engine, which can't be had: the natives of CandidateBarcodeZonesUnit.
 */
package com.talreren.dbr.intermediate_results;

import com.talreren.dbr.BarcodeReaderException;
import com.talreren.engine.Handles;
import com.talreren.engine.Unit;
import com.talreren.engine.Wrap;

final class CandidateBarcodeZonesUnitNatives {
    private CandidateBarcodeZonesUnitNatives() {
    }

    private static Unit unit(long resultUnit) {
        return Handles.get(resultUnit);
    }

    /** The handle the Java zone holds. */
    private static long handle(CandidateBarcodeZone zone) {
        return Wrap.held(zone, CandidateBarcodeZone.class, "mInstance");
    }

    static int nativeGetCount(long resultUnit) {
        return unit(resultUnit).elements.size();
    }

    static CandidateBarcodeZone nativeGetCandidateBarcodeZone(long resultUnit, int index) throws BarcodeReaderException {
        return unit(resultUnit).get(index, CandidateBarcodeZone.class, BarcodeReaderException.class);
    }

    static void nativeRemoveAllCandidateBarcodeZones(long resultUnit) {
        unit(resultUnit).clear();
    }

    static void nativeRemoveCandidateBarcodeZone(long resultUnit, int index) throws BarcodeReaderException {
        unit(resultUnit).remove(index, BarcodeReaderException.class);
    }

    /** Adds a copy of the zone, its location moved by the matrix when there is one. */
    static void nativeAddCandidateBarcodeZone(long resultUnit, CandidateBarcodeZone candidateBarcodeZone,
            double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException {
        unit(resultUnit).add(handle(candidateBarcodeZone), hasMatrix ? matrixToOriginalImage : null);
    }

    static void nativeSetCandidateBarcodeZone(long resultUnit, int index, CandidateBarcodeZone candidateBarcodeZone,
            double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException {
        unit(resultUnit).set(index, handle(candidateBarcodeZone),
                hasMatrix ? matrixToOriginalImage : null, BarcodeReaderException.class);
    }
}
