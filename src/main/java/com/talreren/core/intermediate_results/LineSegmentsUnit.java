package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.core.basic_structures.NativeLoader;

/**
 * Java view of a native line-segment unit. Every call goes through the inherited nativeResultUnit
 * handle. Elements are addressed by index from 0 to getCount() - 1.
 */
public class LineSegmentsUnit extends IntermediateResultUnit {

    static {
        // Runs once when the class is initialized, which happens before any native method below
        // can be called.
        NativeLoader.init();
    }
    /***
     *  @ignore
     * @param nativeResultUnit
     */
    protected LineSegmentsUnit(long nativeResultUnit)
    {
        super(nativeResultUnit);
    }

    /**
     * Wraps the new native handle as a LineSegmentsUnit, so the covariant return keeps the
     * concrete type.
     */
    @Override
    protected LineSegmentsUnit cloneDerived(long newNativeResultUnit) {
        return new LineSegmentsUnit(newNativeResultUnit);
    }

    /**
    *Returns the number of line segments in the LineSegmentsUnit object.
     *
     *@return The number of line segments.
     */
    public int getCount()
    {
        return nativeGetCount(nativeResultUnit);
    }

    /***
     * Returns the LineSegment object with the specific index from the LineSegmentsUnit object.
     *
     * @param index - The index of the target LineSegment.
     * @return  A LineSegment object.
     */
    public LineSegment getLineSegment(int index){
        // This getter does no index check in Java and declares no CoreException.
        return nativeGetLineSegment(nativeResultUnit, index);
    }

    /***
     * Returns all the LineSegment objects from the LineSegmentsUnit object.
     *
     * @return An array of LineSegment objects.
     */
    public LineSegment[] getLineSegments(){
        // The count is read once and sizes the array. An empty unit yields a zero-length array,
        // never null.
        int itemsCount = nativeGetCount(nativeResultUnit);
        LineSegment[] lines = new LineSegment[itemsCount];
        for(int i=0;i < itemsCount; i++){
            lines[i] = nativeGetLineSegment(nativeResultUnit, i);
        }
        return lines;
    }

    /***
     * Removes all the LineSegment objects from the LineSegmentsUnit object.
     */
    public void removeAllLineSegments()
    {
        nativeRemoveAllLineSegments(nativeResultUnit);
    }

    /***
     * Removes the LineSegment object with the specific index from the LineSegmentsUnit object.
     *
     * @param index - The index of the target LineSegment in the LineSegmentsUnit object.
     * @throws CoreException if the index is larger or equal to the number of LineSegment elements, or less than 0.
     */
    public void removeLineSegment(int index) throws CoreException
    {
        nativeRemoveLineSegment(nativeResultUnit, index);
    }

    /***
     * Adds the specified LineSegment object to the LineSegmentsUnit object.
     *
     * @param line	- The specified LineSegment object.
     */
    public void addLineSegment(LineSegment line) throws CoreException{
        // Passes null with hasMatrix false, so the native side learns from the flag, not the null,
        // that no matrix was given.
        nativeAddLineSegment(nativeResultUnit, line, null, false);
    }

    /***
     * Adds the specified <b>LineSegment</b> object to the <b>LineSegmentsUnit</b> object.
     *
     * @param line	- The specified <b>LineSegment</b> object.
     * @param matrixToOriginalImage The matrix from the image to the original image.
     */
    public void addLineSegment(LineSegment line, double[] matrixToOriginalImage) throws CoreException{
        // The matrix is 3x3, stored as 9 doubles. A null or wrongly sized array fails with
        // IllegalArgumentException before any native call.
        if (matrixToOriginalImage == null || matrixToOriginalImage.length != 9)
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");

        nativeAddLineSegment(nativeResultUnit, line, matrixToOriginalImage, true);
    }

    /***
     * Sets the LineSegment object with the specific index from the LineSegmentsUnit object.
     *
     * @param index - The index of the target LineSegment.
     * @throws CoreException if the index is larger or equal to the number of LineSegment elements, or less than 0.
     */
    public void setLineSegment(int index, LineSegment line) throws CoreException
    {
        // Uses the same null-and-false convention as addLineSegment(LineSegment).
        nativeSetLineSegment(nativeResultUnit, index, line, null, false);
    }

    /***
     * Sets the LineSegment object with the specific index from the LineSegmentsUnit object.
     *
     * @param index - The index of the target LineSegment.
     * @param matrixToOriginalImage The matrix from the image to the original image.
     */
    public void setLineSegment(int index, LineSegment line, double[] matrixToOriginalImage ) throws CoreException
    {
        // Applies the same 9-element check as addLineSegment before the index reaches the native
        // side.
        if (matrixToOriginalImage == null || matrixToOriginalImage.length != 9)
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");

        nativeSetLineSegment(nativeResultUnit, index, line, matrixToOriginalImage, true);
    }

    private static native int nativeGetCount(long nativeResultUnit);
    private static native void nativeRemoveAllLineSegments(long nativeResultUnit);
    private static native void nativeRemoveLineSegment(long nativeResultUnit, int index) throws CoreException;
    private static native void nativeAddLineSegment(long nativeResultUnit, LineSegment line, double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException;
    private static native void nativeSetLineSegment(long nativeResultUnit, int index, LineSegment line, double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException;
    private static native LineSegment nativeGetLineSegment(long nativeResultUnit, int index);
}
