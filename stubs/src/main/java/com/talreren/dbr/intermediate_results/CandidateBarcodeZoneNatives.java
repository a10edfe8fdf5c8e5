/*
 * Stand-in for the native engine, which can't be had: the natives of CandidateBarcodeZone.
 */
package com.talreren.dbr.intermediate_results;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.engine.Handles;
import com.talreren.engine.Region;

final class CandidateBarcodeZoneNatives {
    private CandidateBarcodeZoneNatives() {
    }

    private static Region zone(long instance) {
        return Handles.get(instance);
    }

    /** A new zone: a copy of the instance's, or an empty one for 0. */
    static long nativeCreateInstance(long instance) {
        return Handles.add(instance == 0 ? new Region(-1) : zone(instance).copy());
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    static Quadrilateral nativeGetLocation(long instance) {
        return Region.quad(zone(instance).location);
    }

    static void nativeSetLocation(long instance, Quadrilateral location) {
        zone(instance).location = Region.corners(location);
    }

    static long nativeGetPossibleFormats(long instance) {
        return zone(instance).formats;
    }

    static void nativeSetPossibleFormats(long instance, long possibleFormats) {
        zone(instance).formats = possibleFormats;
    }
}
