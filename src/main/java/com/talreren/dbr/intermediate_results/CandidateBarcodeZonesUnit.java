package com.talreren.dbr.intermediate_results;

import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.dbr.BarcodeReaderException;
import com.talreren.dbr.NativeLoader;

/**
 * The result unit about candidate barcode zones.
 */
public class CandidateBarcodeZonesUnit extends IntermediateResultUnit {

    protected CandidateBarcodeZonesUnit(long nativeResultUnit) {
        super(nativeResultUnit);
    }

    /**
     * Wraps the new native unit in this subclass, so a clone is still a CandidateBarcodeZonesUnit
     * and keeps the zone accessors.
     */
    @Override
    protected CandidateBarcodeZonesUnit cloneDerived(long newNativeResultUnit) {
        return new CandidateBarcodeZonesUnit(newNativeResultUnit);
    }

    /**
     * Get the number of CandidateBarcodeZone in this unit.
     * @return The number of CandidateBarcodeZone
     */
    public int getCount() {
        return nativeGetCount(nativeResultUnit);
    }

    /**
     * Get a CandidateBarcodeZone
     * @param index The index of CandidateBarcodeZone.
     * @return CandidateBarcodeZone
     * @throws BarcodeReaderException Failed to get CandidateBarcodeZone
     */
    public CandidateBarcodeZone getCandidateBarcodeZone(int index) throws BarcodeReaderException {
        // The index is not range-checked here. It goes straight to native code, which reports
        // failure as BarcodeReaderException.
        return nativeGetCandidateBarcodeZone(nativeResultUnit, index);
    }

    /**
     * Get all CandidateBarcodeZones.
     * @return All CandidateBarcodeZones. If count is 0, it will be empty. Null if getting any of them fails.
     */
    public CandidateBarcodeZone[] getCandidateBarcodeZones() {
        try {
            // The count is read once and zones are then fetched by index, so the unit must not
            // change during the loop. A count of 0 gives an empty array, not null.
            int count = nativeGetCount(nativeResultUnit);
            CandidateBarcodeZone[] items = new CandidateBarcodeZone[count];
            for (int i = 0; i < count; ++i) {
                items[i] = nativeGetCandidateBarcodeZone(nativeResultUnit, i);
            }
            return items;
        } catch (BarcodeReaderException e) {
            return null;
        }
    }

    /**
     * Remove all CandidateBarcodeZones
     */
    public void removeAllCandidateBarcodeZones() {
        nativeRemoveAllCandidateBarcodeZones(nativeResultUnit);
    }

    /**
     * Remove a CandidateBarcodeZone
     * @param index The index of CandidateBarcodeZone
     * @throws BarcodeReaderException Failed to remove CandidateBarcodeZone
     */
    public void removeCandidateBarcodeZone(int index) throws BarcodeReaderException {
        nativeRemoveCandidateBarcodeZone(nativeResultUnit, index);
    }

    /**
     * Add a CandidateBarcodeZone
     * @param candidateBarcodeZone CandidateBarcodeZone
     * @throws BarcodeReaderException Failed to add CandidateBarcodeZone
     */
    public void addCandidateBarcodeZone(CandidateBarcodeZone candidateBarcodeZone) throws BarcodeReaderException {
        // This overload has no matrix, so it passes null with hasMatrix false to tell native code
        // that none was supplied.
        nativeAddCandidateBarcodeZone(nativeResultUnit, candidateBarcodeZone, null, false);
    }

    /**
     * Add a CandidateBarcodeZone
     * @param candidateBarcodeZone CandidateBarcodeZone
     * @param matrixToOriginalImage Homography matrix from current image to original image. Must have 9 elements.
     * @throws BarcodeReaderException Failed to add CandidateBarcodeZone
     */
    public void addCandidateBarcodeZone(CandidateBarcodeZone candidateBarcodeZone, double[] matrixToOriginalImage) throws BarcodeReaderException {
        // Only a non-null array of exactly 9 values is forwarded. Null or any other length throws
        // IllegalArgumentException, which is unchecked and not listed in throws.
        if (matrixToOriginalImage != null && matrixToOriginalImage.length == 9) {
            nativeAddCandidateBarcodeZone(nativeResultUnit, candidateBarcodeZone, matrixToOriginalImage, true);
        } else {
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");
        }
    }

    /**
     * Set a CandidateBarcodeZone
     * @param index The index of CandidateBarcodeZone
     * @param candidateBarcodeZone CandidateBarcodeZone
     * @throws BarcodeReaderException Failed to set CandidateBarcodeZone
     */
    public void setCandidateBarcodeZone(int index, CandidateBarcodeZone candidateBarcodeZone) throws BarcodeReaderException {
        // Same no-matrix convention as addCandidateBarcodeZone: null and false.
        nativeSetCandidateBarcodeZone(nativeResultUnit, index, candidateBarcodeZone, null, false);
    }

    /**
     * Set a CandidateBarcodeZone
     * @param index The index of CandidateBarcodeZone
     * @param candidateBarcodeZone CandidateBarcodeZone
     * @param matrixToOriginalImage Homography matrix from current image to original image. Must have 9 elements.
     * @throws BarcodeReaderException Failed to set CandidateBarcodeZone
     */
    public void setCandidateBarcodeZone(int index, CandidateBarcodeZone candidateBarcodeZone, double[] matrixToOriginalImage) throws BarcodeReaderException {
        // Same 9-element check as the add overload; a bad matrix throws before native code is
        // reached.
        if (matrixToOriginalImage != null && matrixToOriginalImage.length == 9) {
            nativeSetCandidateBarcodeZone(nativeResultUnit, index, candidateBarcodeZone, matrixToOriginalImage, true);
        } else {
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");
        }
    }

    static {
        NativeLoader.init();
    }
    private native static int nativeGetCount(long resultUnit);
    private native static CandidateBarcodeZone nativeGetCandidateBarcodeZone(long resultUnit, int index) throws BarcodeReaderException;
    private native static void nativeRemoveAllCandidateBarcodeZones(long resultUnit);
    private native static void nativeRemoveCandidateBarcodeZone(long resultUnit, int index) throws BarcodeReaderException;
    private native static void nativeAddCandidateBarcodeZone(long resultUnit, CandidateBarcodeZone candidateBarcodeZone, double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException;
    private native static void nativeSetCandidateBarcodeZone(long resultUnit, int index, CandidateBarcodeZone candidateBarcodeZone, double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException;
}
