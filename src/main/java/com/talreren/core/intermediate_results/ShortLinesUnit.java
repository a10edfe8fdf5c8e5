package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.core.basic_structures.NativeLoader;

/**
 * Java view of a native unit of short lines, held as LineSegment objects and addressed by index
 * from 0 to getCount() - 1.
 */
public class ShortLinesUnit extends IntermediateResultUnit {
    static {
        // Runs once when the class is initialized, before any native method below can be called.
        NativeLoader.init();
    }

    /***
     *  @ignore
     * @param nativeResultUnit
     */
    protected ShortLinesUnit(long nativeResultUnit)
    {
        super(nativeResultUnit);
    }

    /**
     * Wraps the new native handle as a ShortLinesUnit, so the covariant return keeps the concrete
     * type.
     */
    @Override
    protected ShortLinesUnit cloneDerived(long newNativeResultUnit) {
        return new ShortLinesUnit(newNativeResultUnit);
    }

    /**
    *Returns the number of short lines in the ShortLinesUnit object.
     *
     *@return The number of the short lines.
     */
    public int getCount()
    {
        return nativeGetCount(nativeResultUnit);
    }

    /***
     * Returns the ShortLine object.
     *
     * @param index - The index of the target ShortLine.
     * @return A LineSegment object.
     */
    public LineSegment getShortLine(int index){
        // This getter does no index check in Java and declares no CoreException.
        return nativeGetShortLine(nativeResultUnit, index);
    }

    /***
     * Returns all the ShortLine objects from the ShortLinesUnit object.
     *
     * @return An array of ShortLine objects.
     */
    public LineSegment[] getShortLines(){
        // The count is read once and sizes the array. An empty unit yields a zero-length array,
        // never null.
        int itemsCount = nativeGetCount(nativeResultUnit);
        LineSegment[] lines = new LineSegment[itemsCount];
        for(int i=0;i < itemsCount; i++){
            lines[i] = nativeGetShortLine(nativeResultUnit, i);
        }
        return lines;
    }

    /***
     * Removes all the ShortLine objects from the ShortLinesUnit object.
     */
    public void removeAllShortLines()
    {
        nativeRemoveAllShortLines(nativeResultUnit);
    }

    /***
     * Removes the ShortLine object with the specific index from the ShortLinesUnit object.
     *
     * @param index - The index of the target ShortLine in the ShortLinesUnit object.
     * @throws CoreException if the index is larger or equal to the number of ShortLine elements, or less than 0.
     */
    public void removeShortLine(int index) throws CoreException
    {
        nativeRemoveShortLine(nativeResultUnit, index);
    }

    /***
     * Adds the specified ShortLine object to the ShortLinesUnit object.
     *
     * @param line	- The specified ShortLine object.
     */
    public void addShortLine(LineSegment line) throws CoreException{
        // Passes null with hasMatrix false, so the native side learns from the flag, not the null,
        // that no matrix was given.
        nativeAddShortLine(nativeResultUnit, line, null, false);
    }

    /***
     * Adds the specified ShortLine object to the ShortLinesUnit object.
     *
     * @param line	- The specified ShortLine object.
     * @param matrixToOriginalImage The matrix from the image to the original image.
     */
    public void addShortLine(LineSegment line, double[] matrixToOriginalImage) throws CoreException{
        // The matrix is 3x3, stored as 9 doubles. A null or wrongly sized array fails with
        // IllegalArgumentException before any native call.
        if (matrixToOriginalImage == null || matrixToOriginalImage.length != 9)
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");

        nativeAddShortLine(nativeResultUnit, line, matrixToOriginalImage, true);
    }

    /***
     * Sets the ShortLine object with the specific index from the ShortLinesUnit object.
     *
     * @param index - The index of the target ShortLine.
     * @throws CoreException if the index is larger or equal to the number of ShortLine elements, or less than 0.
     */
    public void setShortLine(int index, LineSegment line) throws CoreException
    {
        // Uses the same null-and-false convention as addShortLine(LineSegment).
        nativeSetShortLine(nativeResultUnit, index, line, null, false);
    }

    /***
     * Sets the ShortLine object with the specific index from the ShortLinesUnit object.
     *
     * @param index - The index of the target ShortLine.
     * @param matrixToOriginalImage The matrix from the image to the original image.
     */
    public void setShortLine(int index, LineSegment line, double[] matrixToOriginalImage ) throws CoreException
    {
        // Applies the same 9-element check as addShortLine before the index reaches the native
        // side.
        if (matrixToOriginalImage == null || matrixToOriginalImage.length != 9)
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");

        nativeSetShortLine(nativeResultUnit, index, line, matrixToOriginalImage, true);
    }

    private static native int nativeGetCount(long nativeResultUnit);
    private static native void nativeRemoveAllShortLines(long nativeResultUnit);
    private static native void nativeRemoveShortLine(long nativeResultUnit, int index) throws CoreException;
    private static native void nativeAddShortLine(long nativeResultUnit, LineSegment line, double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException;
    private static native void nativeSetShortLine(long nativeResultUnit, int index, LineSegment line, double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException;
    private static native LineSegment nativeGetShortLine(long nativeResultUnit, int index);
}
