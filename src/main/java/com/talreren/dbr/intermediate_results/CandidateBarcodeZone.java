package com.talreren.dbr.intermediate_results;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.dbr.NativeLoader;

/**
 * The structure of CandidateBarcodeZone
 */
public class CandidateBarcodeZone {

    /**
     * Handle to the native object that every accessor passes to native code. A value of 0 means no
     * native object is held.
     */
    private long mInstance;

    static {
        // Loads the native library before any native method of this class can run.
        NativeLoader.init();
    }

    /**
     * Constructor for CandidateBarcodeZone
     */
    public CandidateBarcodeZone()
    {
        mInstance = nativeCreateInstance(0);
    }

    /**
     * Construct from native pointer
     * @param instance Native pointer
     */
    private CandidateBarcodeZone(long instance)
    {
        // The pointer is passed through nativeCreateInstance rather than stored. This object keeps
        // whatever handle that call returns.
        mInstance = nativeCreateInstance(instance);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Zeroing the handle after destroying it means a repeated call does not release the
            // same native object twice.
            if (mInstance != 0) {
                nativeDestroyInstance(mInstance);
                mInstance = 0;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Get location of CandidateBarcodeZone
     * @return Location info in Quadrilateral
     */
    public Quadrilateral getLocation() {
        return nativeGetLocation(mInstance);
    }

    /**
     * Set location of CandidateBarcodeZone
     * @param location Location info in Quadrilateral
     */
    public void setLocation(Quadrilateral location) {
        nativeSetLocation(mInstance, location);
    }

    /**
     * Get possible formats of CandidateBarcodeZone
     * @return Possible formats
     */
    public long getPossibleFormats() {
        return nativeGetPossibleFormats(mInstance);
    }

    /**
     * Set possible formats of CandidateBarcodeZone
     * @param possibleFormats Possible formats
     */
    public void setPossibleFormats(long possibleFormats) {
        nativeSetPossibleFormats(mInstance, possibleFormats);
    }

    private native static long nativeCreateInstance(long instance);

    private native static void nativeDestroyInstance(long instance);

    private native static Quadrilateral nativeGetLocation(long instance);

    private native static void nativeSetLocation(long instance, Quadrilateral location);

    private native static long nativeGetPossibleFormats(long instance);

    private native static void nativeSetPossibleFormats(long instance, long possibleFormats);
}
