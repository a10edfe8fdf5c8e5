/*
 * Stand-in for the native engine, which can't be had: the natives of AuxiliaryRegionElement.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.EnumRegionObjectElementType;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.engine.Handles;
import com.talreren.engine.Region;

final class AuxiliaryRegionElementNatives {
    private AuxiliaryRegionElementNatives() {
    }

    private static Region region(long nativeElement) {
        return Handles.get(nativeElement);
    }

    static long nativeCreateInstance() {
        return Handles.add(new Region(EnumRegionObjectElementType.ROET_AUXILIARY_REGION));
    }

    static String nativeGetName(long nativeElement) {
        return region(nativeElement).name;
    }

    static int nativeGetConfidence(long nativeElement) {
        return region(nativeElement).confidence;
    }

    static void nativeSetName(long nativeElement, String name) {
        region(nativeElement).name = name == null ? "" : name;
    }

    static void nativeSetLocation(long nativeElement, Quadrilateral location) throws CoreException {
        region(nativeElement).location = Region.corners(location, CoreException.class);
    }

    static void nativeSetConfidence(long nativeElement, int confidence) {
        region(nativeElement).confidence = confidence;
    }
}
