package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.NativeLoader;

/**
 * Java view of a native unit bound to a single ImageData.
 */
public class ScaledColourImageUnit extends IntermediateResultUnit {
    static {
        // Runs once when the class is initialized, before any native method below can be called.
        NativeLoader.init();
    }

    /***
     *  @ignore
     * @param nativeResultUnit
     */
    protected ScaledColourImageUnit(long nativeResultUnit)
    {
        super(nativeResultUnit);
    }

    /**
     * Wraps the new native handle as a ScaledColourImageUnit, keeping the concrete type.
     */
    @Override
    protected ScaledColourImageUnit cloneDerived(long newNativeResultUnit) {
        return new ScaledColourImageUnit(newNativeResultUnit);
    }

    /***
     * Returns the ImageData object from the ScaledColourImageUnit object.
     *
     * @return	The ImageData object.
     */
    public ImageData getImageData(){
        return nativeGetImageData(nativeResultUnit);
    }

    /**
     * Sets the bound ImageData of the ScaledColourImageUnit object.
     * @param imgData The ImageData object.
     */
    public void setImageData(ImageData imgData) throws CoreException
    {
        // Failures on the native side surface as CoreException.
        nativeSetImageData(nativeResultUnit, imgData);
    }

    private static native ImageData nativeGetImageData(long nativeResultUnit);
    private static native void nativeSetImageData(long nativeResultUnit, ImageData imgData) throws CoreException;


}
