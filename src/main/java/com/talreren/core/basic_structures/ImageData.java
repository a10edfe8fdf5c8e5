/*
 * Holds an image's pixel bytes and layout values in plain fields, with a subclass standing in for
 * images held by native code. Two private static helpers convert between the two forms. One wraps
 * a nonzero native handle, and the other extracts the handle back, returning 0 for images built in
 * Java.
 */
package com.talreren.core.basic_structures;

import com.talreren.core.EnumImagePixelFormat;

public class ImageData {
    protected byte[] bytes;
    protected long bytesLength;
    protected int width;
    protected int height;
    protected int stride;
    protected @EnumImagePixelFormat int format;
    protected int orientation;
    protected ImageTag tag;

    public ImageData(byte[] bytes, int width, int height, int stride, @EnumImagePixelFormat int format, int orientation, ImageTag tag) {
        // Taken from the array at construction; a null array gives 0.
        this.bytesLength = bytes != null ? bytes.length : 0;
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.format = format;
        this.orientation = orientation;
        this.tag = tag;
    }

    public byte[] getBytes() {
        // Returns the stored array itself, so writes by the caller change this image's bytes.
        return bytes;
    }

    public long getBytesLength() {
        return bytesLength;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStride() {
        return stride;
    }

    public @EnumImagePixelFormat int getImagePixelFormat() {
        return format;
    }

    public int getOrientation() {
        return orientation;
    }

    public ImageTag getImageTag() {
        return tag;
    }

    public void setImageTag(ImageTag tag) {
        this.tag = tag;
    }

    @SuppressWarnings("unused")
    private static ImageData makeNativeImageData(long instance, boolean readonly)
    {
        // A zero handle yields null instead of a wrapper.
        if(instance != 0) {
            return new ImageDataForNative(instance, readonly);
        }
        return null;
    }

    @SuppressWarnings("unused")
    private static long getNativeInstance(ImageData img)
    {
        if(img instanceof ImageDataForNative) {
            return ((ImageDataForNative)img).mInstance;
        }
        return 0;
    }
}
