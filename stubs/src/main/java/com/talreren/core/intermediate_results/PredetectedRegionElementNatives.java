/*
 * Stand-in for the native engine, which can't be had: the natives of PredetectedRegionElement.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.EnumRegionObjectElementType;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.engine.Handles;
import com.talreren.engine.Region;

final class PredetectedRegionElementNatives {
    private PredetectedRegionElementNatives() {
    }

    static long nativeCreateInstance() {
        return Handles.add(new Region(EnumRegionObjectElementType.ROET_PREDETECTED_REGION));
    }

    /** The name of the mode that found the region: none for a region a caller made. */
    static String nativeGetModeName(long nativeElement) {
        return ((Region) Handles.get(nativeElement)).name;
    }

    static void nativeSetLocation(long nativeElement, Quadrilateral location) throws CoreException {
        ((Region) Handles.get(nativeElement)).location = Region.corners(location, CoreException.class);
    }

    // The stand-in runs no model that labels regions, so a region has no label.

    static int nativeGetLabelId(long nativeElement) {
        return -1;
    }

    static String nativeGetLabelName(long nativeElement) {
        return "";
    }
}
