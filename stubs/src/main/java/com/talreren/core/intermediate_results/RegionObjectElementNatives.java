/*
 * Stand-in for the native engine, which can't be had: the natives of RegionObjectElement. A
 * decoded barcode's engine object is an Item, every other element's a Region.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.EnumRegionObjectElementType;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.engine.Handles;
import com.talreren.engine.Img;
import com.talreren.engine.Item;
import com.talreren.engine.Region;

final class RegionObjectElementNatives {
    private RegionObjectElementNatives() {
    }

    static Quadrilateral nativeGetLocation(long nativeElement) {
        Object e = Handles.get(nativeElement);
        return Region.quad(e instanceof Item ? ((Item) e).location : ((Region) e).location);
    }

    static RegionObjectElement nativeGetReferenceElement(long nativeElement) {
        // The stand-in finds its elements on the image itself, never by converting another element.
        return null;
    }

    static int nativeGetElementType(long nativeElement) {
        Object e = Handles.get(nativeElement);
        return e instanceof Item ? EnumRegionObjectElementType.ROET_DECODED_BARCODE : ((Region) e).type;
    }

    static long nativeClone(long nativeElement) {
        Object e = Handles.get(nativeElement);
        return Handles.add(e instanceof Item ? ((Item) e).copy() : ((Region) e).copy());
    }

    static long nativeRetain(long nativeElement) {
        return Handles.retain(nativeElement);
    }

    static void nativeRelease(long nativeElement) {
        Handles.release(nativeElement);
    }

    static ImageData nativeGetImageData(long nativeElement) {
        Object e = Handles.get(nativeElement);
        Img img = e instanceof Item ? ((Item) e).image : ((Region) e).image;
        return img == null ? null : img.toJava(true);
    }
}
