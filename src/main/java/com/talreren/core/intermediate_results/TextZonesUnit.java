package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.NativeLoader;

/**
 * A TextZonesUnit is a unit that contains a list of TextZone results.
 */
public class TextZonesUnit extends IntermediateResultUnit {

    static {
        NativeLoader.init();
    }

    /**
     * @ignore
     * @param nativeResultUnit
     */
    public TextZonesUnit(long nativeResultUnit) {
        // This constructor is public, unlike the constructors of the other result units here.
        super(nativeResultUnit);
    }

 	/**
 	 * Wraps the new native handle as a TextZonesUnit, keeping the concrete type.
 	 */
 	@Override
    protected TextZonesUnit cloneDerived(long newNativeResultUnit) {
        return new TextZonesUnit(newNativeResultUnit);
    }

    /***
     *Returns the number of TextZone in the TextZonesUnit object.
     *
     *@return The number of TextZone results.
     */
    public int getCount()
    {
        return nativeGetCount(nativeResultUnit);
    }

    /**
     * Returns the TextZone object 
     * @param index Index of the target TextZone element.
     * @return TextZone object 
     * @throws CoreException Thrown when the index is invalid.
     */
    public TextZone getTextZone(int index) throws CoreException {
        // Declares CoreException, so any caller looping over indexes must handle it, as
        // getTextZones does.
        return nativeGetTextZone(nativeResultUnit, index);
    }

    /**
     * Returns all the TextZone objects.
     * @return An array of TextZone objects, or null if a TextZone could not be read.
     */
    public TextZone[] getTextZones() {
        // All or nothing: if reading any zone throws CoreException, the zones already read are
        // dropped and null is returned. An empty unit gives a zero-length array, so null means a
        // failure, not an empty unit.
        try {
            int itemsCount = nativeGetCount(nativeResultUnit);
            TextZone[] zones = new TextZone[itemsCount];
            for (int i = 0; i < itemsCount; i++) {
                zones[i] = nativeGetTextZone(nativeResultUnit, i);
            }
            return zones;
        }
        catch (CoreException e) {
            return null;
        }
    }

    /**
     * Removes all the TextZones.
     */
    public void removeAllTextZones()
    {
        nativeRemoveAllTextZones(nativeResultUnit);
    }

    /**
     * Removes a TextZone.
     * @param index Index of the target TextZone element.
     * @throws CoreException Thrown when the index is invalid.
     */
    public void removeTextZone(int index) throws CoreException
    {
        nativeRemoveTextZone(nativeResultUnit, index);
    }

    /**
     * Adds a TextZone.
     * @param textZone The TextZone object.
     * @throws CoreException Thrown when the TextZone cannot be added.
     */
    public void addTextZone(TextZone textZone) throws CoreException{
        // Passes null with hasMatrix false, so the native side learns from the flag, not the null,
        // that no matrix was given.
        nativeAddTextZone(nativeResultUnit, textZone, null, false);
    }

    /**
     * Adds a TextZone.
     * @param textZone The TextZone object.
     * @param matrixToOriginalImage The matrix to original image.
     */
    public void addTextZone(TextZone textZone, double[] matrixToOriginalImage) throws CoreException{
        // The matrix is 3x3, stored as 9 doubles. A null or wrongly sized array fails with
        // IllegalArgumentException before any native call.
        if (matrixToOriginalImage == null || matrixToOriginalImage.length != 9)
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");

        nativeAddTextZone(nativeResultUnit, textZone, matrixToOriginalImage, true);
    }

    /**
     * Sets a TextZone.
     * @param index index of the target TextZone.
     * @param textZone textZone The TextZone object.
     * @throws CoreException Thrown when the index is invalid.
     */
    public void setTextZone(int index, TextZone textZone ) throws CoreException
    {
        // Uses the same null-and-false convention as addTextZone(TextZone).
        nativeSetTextZone(nativeResultUnit, index, textZone, null, false);
    }

    /**
     * Sets a TextZone.
     * @param index index of the target TextZone.
     * @param textZone The TextZone object.
     * @param matrixToOriginalImage The matrix to the original image.
     * @throws CoreException Thrown when the index is invalid.
     */
    public void setTextZone(int index, TextZone textZone, double[] matrixToOriginalImage ) throws CoreException
    {
        // Applies the same 9-element check before the index reaches the native side.
        if (matrixToOriginalImage == null || matrixToOriginalImage.length != 9)
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");

        nativeSetTextZone(nativeResultUnit, index, textZone, matrixToOriginalImage, true);
    }

    private static native int nativeGetCount(long nativeResultUnit);
    private static native TextZone nativeGetTextZone(long nativeResultUnit, int index) throws CoreException;
    private static native void nativeRemoveAllTextZones(long nativeResultUnit);
    private static native void nativeRemoveTextZone(long nativeResultUnit, int index) throws CoreException;
    private static native void nativeAddTextZone(long nativeResultUnit, TextZone textZone, double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException;
    private static native void nativeSetTextZone(long nativeResultUnit, int index, TextZone textZone, double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException;
}
