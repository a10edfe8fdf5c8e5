package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.NativeLoader;

/**
 * Holds only two spacing values, with no image or element list.
 */
public class TextureDetectionResultUnit extends IntermediateResultUnit {
    static {
        // Runs once when the class is initialized, before any native method below can be called.
        NativeLoader.init();
    }

    /***
     *  @ignore
     * @param nativeResultUnit
     */
    protected TextureDetectionResultUnit(long nativeResultUnit){
        super(nativeResultUnit);
    }

    /**
     * Wraps the new native handle as a TextureDetectionResultUnit, keeping the concrete type.
     */
    @Override
    protected TextureDetectionResultUnit cloneDerived(long newNativeResultUnit) {
        return new TextureDetectionResultUnit(newNativeResultUnit);
    }

    /***
     * Returns the average width of the texture zones in the TextureDetectionResultUnit.
     *
     * @return	The average width of texture zones.
     */
    public int getXSpacing(){
        return nativeGetXSpacing(nativeResultUnit);
    }

    /***
     * Returns the average height of the texture zones in the TextureDetectionResultUnit.
     *
     * @return	The average height of texture zones.
     */
    public int getYSpacing(){
        return nativeGetYSpacing(nativeResultUnit);
    }

    /***
     * Sets the average width of the texture zones in the TextureDetectionResultUnit.
     *
     */
    public void setXSpacing(int xSpacing){
        // No range check is done here. Any int, including zero or a negative value, is passed
        // straight to the native side.
        nativeSetXSpacing(nativeResultUnit, xSpacing);
    }

    /***
     * Sets the average height of the texture zones in the TextureDetectionResultUnit.
     *
     */
    public void setYSpacing(int ySpacing){
        // Like setXSpacing, the value is passed on without checking.
        nativeSetYSpacing(nativeResultUnit, ySpacing);
    }


    private static native int nativeGetXSpacing(long nativeResultUnit);
    private static native int nativeGetYSpacing(long nativeResultUnit);
    private static native void nativeSetXSpacing(long nativeResultUnit, int xSpacing);
    private static native void nativeSetYSpacing(long nativeResultUnit, int ySpacing);
}
