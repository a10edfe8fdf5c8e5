package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.NativeLoader;
import com.talreren.core.basic_structures.Quadrilateral;

/**
 * The `AuxiliaryRegionElement` class represents an auxiliary element of `RegionObjectElement`.
 */
public class AuxiliaryRegionElement extends RegionObjectElement {
    static {
        // Loads the core library before any native method of this class runs.
        NativeLoader.init();
    }

    protected AuxiliaryRegionElement(long nativeElement) {
        // Wraps an existing native element handle through the base constructor.
        super(nativeElement);
    }

    /**
     * Creates an instance of the `AuxiliaryRegionElement` class.
     */
    public AuxiliaryRegionElement() {
        // Creates a new native element. The base class's no-argument constructor has already run
        // at this point.
        nativeElement = nativeCreateInstance();
    }

    @Override
    protected RegionObjectElement cloneDerived(long newNativeElement) {
        // Wraps the new handle in this subtype, so the copy stays an AuxiliaryRegionElement.
        return new AuxiliaryRegionElement(newNativeElement);
    }

    public String getName() {
        return nativeGetName(nativeElement);
    }

    public int getConfidence() {
        return nativeGetConfidence(nativeElement);
    }

    /**
     * Sets the name of the element.
     * 
     * @param name An `String` value representing the name.
     */
    public void setName(String name) {
        nativeSetName(nativeElement, name);
    }

    /**
     * Sets the location of the element.
     * 
     * @param location The location.
     * @throws CoreException
     */
    public void setLocation(Quadrilateral location) throws CoreException {
        // Failures in the native call reach the caller as CoreException.
        nativeSetLocation(nativeElement, location);
    }

    /**
     * Sets the confidence of the element.
     * 
     * @param confidence The confidence.
     */
    public void setConfidence(int confidence) {
        nativeSetConfidence(nativeElement, confidence);
    }

    private static native long nativeCreateInstance();
    private static native String nativeGetName(long nativeElement);
    private static native int nativeGetConfidence(long nativeElement);
    private static native void nativeSetName(long nativeElement, String name);
    private static native void nativeSetLocation(long nativeElement, Quadrilateral location) throws CoreException;
    private static native void nativeSetConfidence(long nativeElement, int confidence);
}
