package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.NativeLoader;

/**
* The `ColourImageUnit` class is a derived class of `IntermediateResultUnit`, representing colour images.
*/
public class ColourImageUnit extends IntermediateResultUnit {
    static {
        // Loads the core library before any native method of this class runs.
        NativeLoader.init();
    }

    protected ColourImageUnit(long nativeResultUnit) {
        // The base constructor retains the handle, so this object holds its own reference and
        // releases it in finalize.
        super(nativeResultUnit);
    }

    @Override
    protected ColourImageUnit cloneDerived(long newNativeResultUnit) {
        // Lets the base clone() wrap the cloned handle as a ColourImageUnit instead of a plain
        // unit.
        return new ColourImageUnit(newNativeResultUnit);
    }

    /**
     * Gets the image data.
     * 
     * @return The image data.
     */
    public ImageData getImageData() {
        return nativeGetImageData(nativeResultUnit);
    }

    /**
     * Sets the image data.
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
