package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.NativeLoader;
import com.talreren.core.basic_structures.Quadrilateral;

/*
 * Defines the pre-detected region element object that defines a region in the original image where potential barcode exists.
 *  The information of the pre-detected regions is detected in advance to benefit the barcode detection process.
 */
public class PredetectedRegionElement extends RegionObjectElement {
    static {
        NativeLoader.init();
    }

    /***
     * @ignore
     * @param nativeElement
     */
    protected PredetectedRegionElement(long nativeElement) {
        // The base constructor takes its own reference to the handle through nativeRetain.
        super(nativeElement);
    }

    /***
     * @ignore
     */
    public PredetectedRegionElement() {
        // super() leaves nativeElement at 0. The handle is then created here instead of retained,
        // and the finalize in RegionObjectElement releases it.
        super();
        this.nativeElement = nativeCreateInstance();
    }

	/**
	 * Lets RegionObjectElement.clone return a PredetectedRegionElement instead of the base type.
	 */
	@Override
    protected RegionObjectElement cloneDerived(long newNativeElement) {
        return new PredetectedRegionElement(newNativeElement);
    }

    /**
     * Returns the potential barcode name of the pre-detected region element.
     *
     * @return  The potential barcode name of the pre-detected region element.
     */
    public String getModeName() {
        return nativeGetModeName(nativeElement);
    }

    /**
     * Sets the four vertices of the quadrilateral that defined the pre-detected region in the image.
     *
     * @param location Four vertices of the quadrilateral.
     */
    public void setLocation(Quadrilateral location) throws CoreException {
        // Failures on the native side surface as CoreException.
        nativeSetLocation(nativeElement, location);
    }


    /**
     * Returns the ID of the potential barcode label.
     *
     * @return The ID of the potential barcode label.
     */
    public int getLabelId() {
        return nativeGetLabelId(nativeElement);
    }

    /**
     * Returns the name of the potential barcode label.
     *
     * @return The name of the potential barcode label.
     */
    public String getLabelName() {
        return nativeGetLabelName(nativeElement);
    }

    private static native long nativeCreateInstance();
    private static native String nativeGetModeName(long nativeElement);
    private static native void nativeSetLocation(long nativeElement, Quadrilateral location) throws CoreException;
    private static native int nativeGetLabelId(long nativeElement);
    private static native String nativeGetLabelName(long nativeElement);
}
