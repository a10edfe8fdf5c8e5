package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.NativeLoader;

/**
 * Java view of a native unit holding PredetectedRegionElement objects, addressed by index from 0
 * to getCount() - 1.
 */
public class PredetectedRegionsUnit extends IntermediateResultUnit {
    static {
        // Runs once when the class is initialized, before any native method below can be called.
        NativeLoader.init();
    }

    /***
     *  @ignore
     * @param nativeResultUnit
     */
    protected PredetectedRegionsUnit(long nativeResultUnit) {
        super(nativeResultUnit);
    }

    /**
     * Wraps the new native handle as a PredetectedRegionsUnit, so the covariant return keeps the
     * concrete type.
     */
    @Override
    protected PredetectedRegionsUnit cloneDerived(long newNativeResultUnit) {
        return new PredetectedRegionsUnit(newNativeResultUnit);
    }

    /*** Returns the number of pre-detected region elements in the PredetectedRegionsUnit object.
     *
     * @return  The number of pre-detected region elements.
     */
    public int getCount() {
        return nativeGetCount(nativeResultUnit);
    }

    /*** Returns the PredetectedRegionElement object with the specific index from the PredetectedRegionsUnit object.
     *
     * @param index The index of the target PredetectedRegionElement in the PredetectedRegionsUnit object.
     * @return  The PredetectedRegionElement object.
     */
    public PredetectedRegionElement getPredetectedRegion(int index) {
        // This getter does no index check in Java and declares no CoreException, unlike removal
        // and setting.
        return nativeGetPredetectedRegion(nativeResultUnit, index);
    }

    /*** Returns all the PredetectedRegionElement objects in the PredetectedRegionsUnit object.
     *
     * @return  The array of the PredetectedRegionElement objects.
     */
    public PredetectedRegionElement[] getPredetectedRegions() {
        // The count is read once and sizes the array. An empty unit yields a zero-length array,
        // never null.
        int itemsCount = nativeGetCount(nativeResultUnit);
        PredetectedRegionElement[] regions = new PredetectedRegionElement[itemsCount];
        for(int i=0;i < itemsCount; i++){
            regions[i] = nativeGetPredetectedRegion(nativeResultUnit, i);
        }
        return regions;
    }

    /*** Removes all the PredetectedRegionElement objects from the PredetectedRegionsUnit object.
     *
     */
    public void removeAllPredetectedRegions() {
        nativeRemoveAllPredetectedRegions(nativeResultUnit);
    }

    /*** Removes the PredetectedRegionElement object with the specific index from the PredetectedRegionsUnit object.
     *
     * @param index The index of the target PredetectedRegionElement in the PredetectedRegionsUnit object.
     * @throws CoreException if the index is larger or equal to the number of PredetectedRegionElement objects, or less than 0.
     */
    public void removePredetectedRegion(int index) throws CoreException {
        nativeRemovePredetectedRegion(nativeResultUnit, index);
    }

    /*** Adds the specified PredetectedRegionElement object to the PredetectedRegionsUnit object.
     *
     * @param element The specified PredetectedRegionElement object.
     */
    public void addPredetectedRegion(PredetectedRegionElement element) throws CoreException {
        // Passes null with hasMatrix false, so the native side learns from the flag, not the null,
        // that no matrix was given.
        nativeAddPredetectedRegion(nativeResultUnit, element, null, false);
    }

    /*** Adds the specified PredetectedRegionElement object to the PredetectedRegionsUnit object.
     *
     * @param element The specified PredetectedRegionElement object.
     * @param matrixToOriginalImage The matrix from the image to the image of the original size.
     */
    public void addPredetectedRegion(PredetectedRegionElement element, double[] matrixToOriginalImage) throws CoreException {
        // The matrix is 3x3, stored as 9 doubles. A null or wrongly sized array fails with
        // IllegalArgumentException before any native call.
        if (matrixToOriginalImage == null || matrixToOriginalImage.length != 9)
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");

        nativeAddPredetectedRegion(nativeResultUnit, element, matrixToOriginalImage, true);
    }

    /*** Sets the PredetectedRegionElement object with the specific index from the PredetectedRegionsUnit object.
     *
     * @param index The index of the target PredetectedRegionElement object in the PredetectedRegionsUnit object.
     * @throws CoreException if the index is larger or equal to the number of PredetectedRegion objects, or less than 0.
     */
    public void setPredetectedRegion(int index, PredetectedRegionElement element) throws CoreException {
        // Uses the same null-and-false convention as
        // addPredetectedRegion(PredetectedRegionElement).
        nativeSetPredetectedRegion(nativeResultUnit, index, element, null, false);
    }

    /*** Sets the PredetectedRegion object with the specific index from the PredetectedRegionsUnit object.
     *
     * @param index The index of the target PredetectedRegionElement object in the PredetectedRegionsUnit object.
     * @param matrixToOriginalImage The matrix from the image to the image of the original size.
     */
    public void setPredetectedRegion(int index, PredetectedRegionElement element, double[] matrixToOriginalImage) throws CoreException {
        // Applies the same 9-element check as addPredetectedRegion before the index reaches the
        // native side.
        if (matrixToOriginalImage == null || matrixToOriginalImage.length != 9)
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");

        nativeSetPredetectedRegion(nativeResultUnit, index, element, matrixToOriginalImage, true);
    }

    private static native int nativeGetCount(long nativeResultUnit);
    private static native PredetectedRegionElement nativeGetPredetectedRegion(long nativeResultUnit, int index);
    private static native void nativeRemoveAllPredetectedRegions(long nativeResultUnit);
    private static native void nativeRemovePredetectedRegion(long nativeResultUnit, int index) throws CoreException;
    private static native void nativeAddPredetectedRegion(long nativeResultUnit, PredetectedRegionElement element, double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException;
    private static native void nativeSetPredetectedRegion(long nativeResultUnit, int index, PredetectedRegionElement element, double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException;
}
