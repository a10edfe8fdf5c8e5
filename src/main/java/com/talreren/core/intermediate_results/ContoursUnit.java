package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.Contour;
import com.talreren.core.basic_structures.NativeLoader;
import com.talreren.core.basic_structures.Vector4;

/**
 * The `ContoursUnit` class is a derived class of `IntermediateResultUnit`. It represents the related contour info of a region.
 */
public class ContoursUnit extends IntermediateResultUnit {
    static {
        // Loads the core library before any native method of this class runs.
        NativeLoader.init();
    }

    protected ContoursUnit(long nativeResultUnit) {
        // The base constructor retains the handle, and finalize releases it.
        super(nativeResultUnit);
    }

    @Override
    protected ContoursUnit cloneDerived(long newNativeResultUnit) {
        // Lets the base clone() return a ContoursUnit.
        return new ContoursUnit(newNativeResultUnit);
    }

    /**
     * Gets the contours.
     * 
     * @return The contours.
     * @throws CoreException
     */
    public Contour[] getContours() throws CoreException {
        return nativeGetContours(nativeResultUnit);
    }

    /**
     * Gets the hierarchies.
     * 
     * @return The hierarchies.
     * @throws CoreException
     */
    public Vector4[] getHierarchies() throws CoreException {
        return nativeGetHierarchies(nativeResultUnit);
    }

    /**
     * Sets the contours.
     * 
     * @param contours The contours.
     * @param hierarchies The hierarchies.
     * @throws CoreException 
     */
    public void setContours(Contour[] contours, Vector4[] hierarchies) throws CoreException {
        // contours[i] pairs with hierarchies[i], so the lengths must match. Two empty arrays pass.
        // A null array throws NullPointerException here.
        if (contours.length != hierarchies.length) {
            throw new IllegalArgumentException("contours and hierarchies array length must be equal");
        }
        // Passes null with hasMatrix false, so native code is told there is no matrix.
        nativeSetContours(nativeResultUnit, contours, hierarchies, null, false);
    }

    /**
     * Sets the contours.
     * 
     * @param contours The contours.
     * @param hierarchies The hierarchies.
     * @throws CoreException 
     */
    public void setContours(Contour[] contours, Vector4[] hierarchies, double[] matrixToOriginalImage) throws CoreException {
        if (contours.length != hierarchies.length) {
            throw new IllegalArgumentException("contours and hierarchies array length must be equal");
        }
        // The length check runs first, so mismatched arrays are reported before a bad matrix. The
        // matrix must hold exactly 9 values.
        if (matrixToOriginalImage == null || matrixToOriginalImage.length != 9) {
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");
        }
        // hasMatrix is true only on this path, where the 9-value matrix has been checked.
        nativeSetContours(nativeResultUnit, contours, hierarchies, matrixToOriginalImage, true);
    }

    private static native Contour[] nativeGetContours(long nativeResultUnit) throws CoreException;
    private static native Vector4[] nativeGetHierarchies(long nativeResultUnit) throws CoreException;
    private static native void nativeSetContours(long nativeResultUnit, Contour[] contours, Vector4[] hierarchies, double[] matrixToOriginalImage, boolean hasMatrix) throws CoreException;
}
