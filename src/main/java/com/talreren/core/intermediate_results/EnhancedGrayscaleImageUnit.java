package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.NativeLoader;

/**
 * The `EnhancedGrayscaleImageUnit` class is a derived class of `IntermediateResultUnit`, representing the enhanced grayscale image data.
 */
public class EnhancedGrayscaleImageUnit extends IntermediateResultUnit {
    static {
        // Loads the core library before any native method of this class runs.
        NativeLoader.init();
    }

    protected EnhancedGrayscaleImageUnit(long nativeResultUnit) {
        // The base constructor retains the handle, and finalize releases it, so this object owns
        // its reference.
        super(nativeResultUnit);
    }

    @Override
    protected EnhancedGrayscaleImageUnit cloneDerived(long newNativeResultUnit) {
        // Lets the base clone() wrap the cloned handle as an EnhancedGrayscaleImageUnit.
        return new EnhancedGrayscaleImageUnit(newNativeResultUnit);
    }

    /**
     * Gets the image data.
     * @return The image data.
     */
    public ImageData getImageData() {
        return nativeGetImageData(nativeResultUnit);
    }

    /**
     * Sets the image data
     * 
     * @param imgData The image data.
     * @throws CoreException
     */
    public void setImageData(ImageData imgData) throws CoreException {
        // Native failures reach the caller as CoreException.
        nativeSetImageData(nativeResultUnit, imgData);
    }
    
    private static native ImageData nativeGetImageData(long nativeResultUnit);
    private static native void nativeSetImageData(long nativeResultUnit, ImageData imgData) throws CoreException;
}
