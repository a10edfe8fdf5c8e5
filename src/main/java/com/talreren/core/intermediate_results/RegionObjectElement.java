package com.talreren.core.intermediate_results;

import com.talreren.core.EnumRegionObjectElementType;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.NativeLoader;
import com.talreren.core.basic_structures.Quadrilateral;

/**
 * Base wrapper for native region elements. Each instance holds one native reference, taken when it
 * is constructed and given back in finalize.
 */
public class RegionObjectElement {
    protected long nativeElement;

    static {
        NativeLoader.init();
    }

    /**
     * @ignore
     */
    protected RegionObjectElement(long nativeElement) {
        // Retains the handle, so this wrapper's reference is separate from the one the caller
        // holds.
        this.nativeElement = nativeRetain(nativeElement);
    }

    /**
     * @ignore
     */
    protected RegionObjectElement() {
        // Used by subclasses that create their own native instance afterwards. 0 means there is no
        // handle yet, and finalize skips it.
        this.nativeElement = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (nativeElement != 0) {
                nativeRelease(nativeElement);
                // Zeroing after the release keeps a repeated finalize from releasing twice.
                nativeElement = 0;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Return the location quadrilateral of the region element.
     *
     * @return	The location quadrilateral of the region element.
     */
    public Quadrilateral getLocation() {
        return nativeGetLocation(nativeElement);
    }

    /**
     * Return the original region element corresponding with the converted region element.
     *
     * @return	Returns the original region element if the specified region element is converted.
     */
    public RegionObjectElement getReferenceElement() {
        return nativeGetReferenceElement(nativeElement);
    }

    /**
     * Return the region element type.
     *
     * @return	The type of the region element.
     */
    @EnumRegionObjectElementType
    public int getElementType() {
        return nativeGetElementType(nativeElement);
    }

    /**Clone the region element.
     *
     * @return An clone region element object.
     */
    @Override
    public RegionObjectElement clone()
    {
        long newNativeElement = 0;
        try
        {
            // The reference from nativeClone is released in finally, after the wrapper built by
            // cloneDerived has retained its own. The finally also runs if cloneDerived throws.
            newNativeElement = nativeClone(nativeElement);
            return cloneDerived(newNativeElement);
        }
        finally {
            if (newNativeElement != 0)
                nativeRelease(newNativeElement);
        }
    }

    /**
     * Return the image that the region element bounded to.
     * @return	An image object.
     */
    public ImageData getImageData() {
        return nativeGetImageData(nativeElement);
    }

    /**
     * Subclasses override this so that clone keeps their concrete type.
     */
    protected RegionObjectElement cloneDerived(long newNativeElement) {
        return new RegionObjectElement(newNativeElement);
    }

    private static native Quadrilateral nativeGetLocation(long nativeElement);
    private static native RegionObjectElement nativeGetReferenceElement(long nativeElement);
    private static native int nativeGetElementType(long nativeElement);
    private static native long nativeClone(long nativeElement);
    private static native long nativeRetain(long nativeElement);
    private static native void nativeRelease(long nativeElement);
    private static native ImageData nativeGetImageData(long nativeElement);
}
