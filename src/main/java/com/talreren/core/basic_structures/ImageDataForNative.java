/*
 * Presents a native image through the ImageData API. The base is built with null bytes and zero
 * sizes, and each getter is overridden to read from the native instance. Bytes and tag are fetched
 * once and cached in the inherited fields, while the other values are read on every call. A
 * read-only flag blocks setImageTag, and finalize destroys the native instance once.
 */
package com.talreren.core.basic_structures;

import com.talreren.core.EnumImagePixelFormat;

class ImageDataForNative extends ImageData {
    public long mInstance;
    public boolean mReadonly;

    public ImageDataForNative(long instance, boolean readonly) {
        super(null, 0, 0, 0, 0, 0, null);
        // Stores the handle derived by nativeGetNativeInstance rather than the one passed in;
        // finalize destroys this derived handle.
        mInstance = nativeGetNativeInstance(instance);
        mReadonly = readonly;
    }

    private static native long nativeGetNativeInstance(long instance);
    private static native void nativeDestroyInstance(long instance);

    static {
        NativeLoader.init();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if(mInstance != 0) {
                nativeDestroyInstance(mInstance);
                mInstance = 0;
            }
        } finally {
            super.finalize();
        }
    }

    private static native byte[] nativeGetBytes(long instance);
    private static native long nativeGetBytesLength(long instance);
    private static native int nativeGetWidth(long instance);
    private static native int nativeGetHeight(long instance);
    private static native int nativeGetStride(long instance);
    private static native @EnumImagePixelFormat int nativeGetImagePixelFormat(long instance);
    private static native int nativeGetOrientation(long instance);
    private static native ImageTag nativeGetImageTag(long instance);
    private static native void nativeSetImageTag(long instance, ImageTag tag);

    @Override
    public byte[] getBytes() {
        // Null means not yet fetched, so a null native result is fetched again next time.
        if(bytes == null) {
            bytes = nativeGetBytes(mInstance);
        }
        return bytes;
    }
    @Override
    public long getBytesLength() {
        return nativeGetBytesLength(mInstance);
    }
    @Override
    public int getWidth() {
        return nativeGetWidth(mInstance);
    }
    @Override
    public int getHeight() {
        return nativeGetHeight(mInstance);
    }
    @Override
    public int getStride() {
        return nativeGetStride(mInstance);
    }
    @Override
    public @EnumImagePixelFormat int getImagePixelFormat() {
        return nativeGetImagePixelFormat(mInstance);
    }
    @Override
    public int getOrientation() {
        return nativeGetOrientation(mInstance);
    }
    @Override
    public ImageTag getImageTag() {
        if(tag == null) {
            tag = nativeGetImageTag(mInstance);
        }
        return tag;
    }

    @Override
    public void setImageTag(ImageTag tag)
    {
        // Checked before any field changes, so a rejected call leaves both the cached tag and the
        // native tag untouched.
        if(mReadonly) {
            throw new UnsupportedOperationException("This ImageData instance is read-only and cannot be modified.");
        }

        // Updates the cache as well as native state, so getImageTag returns the new tag without a
        // native call.
        this.tag = tag;
        nativeSetImageTag(mInstance, tag);
    }
}
