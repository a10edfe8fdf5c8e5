/*
 * Stand-in for the native engine, which can't be had: the natives of TextZone, whose engine
 * object is a Region with the indices of its characters' contours.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.engine.Handles;
import com.talreren.engine.Region;

final class TextZoneNatives {
    private TextZoneNatives() {
    }

    private static Region zone(long instance) {
        return Handles.get(instance);
    }

    /** Mode 0 an empty zone, 1 a copy of the instance's, 2 one at the location, 3 with the indices too. */
    static long nativeCreateInstance(long instance, Quadrilateral loc, int[] charContoursIndices, int mode) {
        Region zone = mode == 1 ? zone(instance).copy() : new Region(-1);
        if (mode >= 2) {
            zone.location = Region.corners(loc);
        }
        if (mode == 3) {
            setIndices(zone, charContoursIndices);
        }
        return Handles.add(zone);
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    static Quadrilateral nativeGetLocation(long instance) {
        return Region.quad(zone(instance).location);
    }

    static void nativeSetLocation(long instance, Quadrilateral loc) {
        zone(instance).location = Region.corners(loc);
    }

    static int[] nativeGetCharContoursIndices(long instance) {
        return zone(instance).indices.clone();
    }

    static void nativeSetCharContoursIndices(long instance, int[] charContoursIndices) {
        setIndices(zone(instance), charContoursIndices);
    }

    private static void setIndices(Region zone, int[] charContoursIndices) {
        zone.indices = charContoursIndices == null ? new int[0] : charContoursIndices.clone();
    }
}
