/*
 * Stand-in for the native engine, which can't be had: its image.
 */
package com.talreren.engine;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.EnumImagePixelFormat;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageTag;

import java.awt.image.BufferedImage;

/**
 * An image the engine owns: pixels in one of EnumImagePixelFormat's formats, with its tag.
 */
public final class Img {
    public final byte[] bytes;
    public final int width;
    public final int height;
    public final int stride;
    public final int format;
    public final int orientation;
    public volatile ImageTag tag;

    public Img(byte[] bytes, int width, int height, int stride, int format, int orientation, ImageTag tag) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.format = format;
        this.orientation = orientation;
        this.tag = copyTag(tag);
    }

    /**
     * The engine's image for a Java ImageData: the image itself when the engine made it, else a
     * copy of its fields, checked against its format.
     */
    public static Img of(ImageData data) {
        if (data == null) {
            throw new Failure(EnumErrorCode.EC_NULL_POINTER);
        }
        long handle = (Long) Hooks.call(ImageData.class, "getNativeInstance", new Class<?>[] {ImageData.class}, data);
        Object own = Handles.get(handle);
        if (own instanceof Img) {
            return (Img) own;
        }
        byte[] b = data.getBytes();
        Img img = new Img(b == null ? null : b.clone(), data.getWidth(), data.getHeight(), data.getStride(),
                data.getImagePixelFormat(), data.getOrientation(), data.getImageTag());
        img.check();
        return img;
    }

    private void check() {
        int rowBytes;
        switch (format) {
            case EnumImagePixelFormat.IPF_BINARY:
            case EnumImagePixelFormat.IPF_BINARYINVERTED:
                rowBytes = (width + 7) / 8;
                break;
            case EnumImagePixelFormat.IPF_GRAYSCALED:
            case EnumImagePixelFormat.IPF_BINARY_8:
            case EnumImagePixelFormat.IPF_BINARY_8_INVERTED:
            case EnumImagePixelFormat.IPF_NV21:
            case EnumImagePixelFormat.IPF_NV12:
                rowBytes = width;
                break;
            case EnumImagePixelFormat.IPF_RGB_565:
            case EnumImagePixelFormat.IPF_RGB_555:
                rowBytes = width * 2;
                break;
            case EnumImagePixelFormat.IPF_RGB_888:
            case EnumImagePixelFormat.IPF_BGR_888:
                rowBytes = width * 3;
                break;
            case EnumImagePixelFormat.IPF_ARGB_8888:
            case EnumImagePixelFormat.IPF_ABGR_8888:
                rowBytes = width * 4;
                break;
            default:
                throw new Failure(EnumErrorCode.EC_BPP_NOT_SUPPORTED);
        }
        long rows = isYuv() ? height + (height + 1) / 2 : height;
        if (width <= 0 || height <= 0 || stride < rowBytes || bytes == null || bytes.length < stride * (rows - 1) + rowBytes) {
            throw new Failure(EnumErrorCode.EC_IMAGE_DATA_INVALID);
        }
    }

    private boolean isYuv() {
        return format == EnumImagePixelFormat.IPF_NV21 || format == EnumImagePixelFormat.IPF_NV12;
    }

    /** Hands the image to Java as an ImageDataForNative, through ImageData.makeNativeImageData. */
    public ImageData toJava(boolean readonly) {
        long handle = Handles.add(this);
        try {
            return (ImageData) Hooks.call(ImageData.class, "makeNativeImageData",
                    new Class<?>[] {long.class, boolean.class}, handle, readonly);
        } finally {
            Handles.release(handle);
        }
    }

    /** A copy of a tag that keeps its image id and distance mode, which ImageTag.clone drops. */
    public static ImageTag copyTag(ImageTag tag) {
        if (tag == null) {
            return null;
        }
        ImageTag copy = tag.clone();
        copy.setImageId(tag.getImageId());
        copy.setImageCaptureDistanceMode(tag.getImageCaptureDistanceMode());
        return copy;
    }

    /** The same pixels under another tag. */
    public Img withTag(ImageTag tag) {
        return new Img(bytes, width, height, stride, format, orientation, tag);
    }

    /** The pixels as opaque 0xRRGGBB values, row by row. */
    public int[] argb() {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * stride;
            for (int x = 0; x < width; x++) {
                out[y * width + x] = 0xFF000000 | pixel(row, x, y);
            }
        }
        return out;
    }

    private int pixel(int row, int x, int y) {
        switch (format) {
            case EnumImagePixelFormat.IPF_BINARY:
            case EnumImagePixelFormat.IPF_BINARYINVERTED: {
                boolean set = ((bytes[row + (x >> 3)] >> (7 - (x & 7))) & 1) == 1;
                return set == (format == EnumImagePixelFormat.IPF_BINARY) ? 0xFFFFFF : 0;
            }
            case EnumImagePixelFormat.IPF_GRAYSCALED:
            case EnumImagePixelFormat.IPF_BINARY_8:
                return grayRgb(bytes[row + x] & 0xFF);
            case EnumImagePixelFormat.IPF_BINARY_8_INVERTED:
                return grayRgb(255 - (bytes[row + x] & 0xFF));
            case EnumImagePixelFormat.IPF_NV21:
            case EnumImagePixelFormat.IPF_NV12: {
                int uv = stride * height + (y / 2) * stride + (x & ~1);
                int first = (bytes[uv] & 0xFF) - 128;
                int second = (bytes[uv + 1] & 0xFF) - 128;
                int v = format == EnumImagePixelFormat.IPF_NV21 ? first : second;
                int u = format == EnumImagePixelFormat.IPF_NV21 ? second : first;
                int lum = bytes[row + x] & 0xFF;
                return rgb(lum + 1.402 * v, lum - 0.344 * u - 0.714 * v, lum + 1.772 * u);
            }
            case EnumImagePixelFormat.IPF_RGB_565: {
                int v = (bytes[row + 2 * x] & 0xFF) | (bytes[row + 2 * x + 1] & 0xFF) << 8;
                return rgb(((v >> 11) & 31) * 255 / 31.0, ((v >> 5) & 63) * 255 / 63.0, (v & 31) * 255 / 31.0);
            }
            case EnumImagePixelFormat.IPF_RGB_555: {
                int v = (bytes[row + 2 * x] & 0xFF) | (bytes[row + 2 * x + 1] & 0xFF) << 8;
                return rgb(((v >> 10) & 31) * 255 / 31.0, ((v >> 5) & 31) * 255 / 31.0, (v & 31) * 255 / 31.0);
            }
            case EnumImagePixelFormat.IPF_RGB_888:
                return bytes3(row + 3 * x, 0, 1, 2);
            case EnumImagePixelFormat.IPF_BGR_888:
                return bytes3(row + 3 * x, 2, 1, 0);
            case EnumImagePixelFormat.IPF_ARGB_8888:
                return bytes3(row + 4 * x, 1, 2, 3);
            case EnumImagePixelFormat.IPF_ABGR_8888:
                return bytes3(row + 4 * x, 3, 2, 1);
            default:
                throw new Failure(EnumErrorCode.EC_BPP_NOT_SUPPORTED);
        }
    }

    private int bytes3(int at, int r, int g, int b) {
        return (bytes[at + r] & 0xFF) << 16 | (bytes[at + g] & 0xFF) << 8 | (bytes[at + b] & 0xFF);
    }

    private static int grayRgb(int v) {
        return v << 16 | v << 8 | v;
    }

    private static int rgb(double r, double g, double b) {
        return clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    public static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    /** Whether the pixels carry no colour: the gray and binary formats. */
    public boolean isGray() {
        switch (format) {
            case EnumImagePixelFormat.IPF_BINARY:
            case EnumImagePixelFormat.IPF_BINARYINVERTED:
            case EnumImagePixelFormat.IPF_GRAYSCALED:
            case EnumImagePixelFormat.IPF_BINARY_8:
            case EnumImagePixelFormat.IPF_BINARY_8_INVERTED:
                return true;
            default:
                return false;
        }
    }

    /** The luminance of each pixel, row by row. */
    public byte[] luminance() {
        int[] argb = argb();
        byte[] out = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            out[i] = (byte) clamp(0.299 * (p >> 16 & 0xFF) + 0.587 * (p >> 8 & 0xFF) + 0.114 * (p & 0xFF));
        }
        return out;
    }

    /** A new IPF_RGB_888 image of the given pixels. */
    public static Img ofArgb(int width, int height, int[] argb, ImageTag tag) {
        byte[] b = new byte[width * height * 3];
        for (int i = 0; i < argb.length; i++) {
            b[3 * i] = (byte) (argb[i] >> 16);
            b[3 * i + 1] = (byte) (argb[i] >> 8);
            b[3 * i + 2] = (byte) argb[i];
        }
        return new Img(b, width, height, width * 3, EnumImagePixelFormat.IPF_RGB_888, 0, tag);
    }

    /** A new IPF_GRAYSCALED image of the given gray levels. */
    public static Img ofGray(int width, int height, byte[] gray, ImageTag tag) {
        return new Img(gray, width, height, width, EnumImagePixelFormat.IPF_GRAYSCALED, 0, tag);
    }

    /** The image as a Java2D image, in colour. */
    public BufferedImage toBuffered() {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        out.setRGB(0, 0, width, height, argb(), 0, width);
        return out;
    }

    /** A Java2D image as the engine's: gray (its own samples, to 8 bits) when it has one gray band, else IPF_RGB_888. */
    public static Img of(BufferedImage image, ImageTag tag) {
        int w = image.getWidth();
        int h = image.getHeight();
        boolean gray = image.getColorModel().getNumComponents() == 1 && !(image.getColorModel() instanceof java.awt.image.IndexColorModel);
        if (gray) {
            int[] samples = image.getRaster().getSamples(0, 0, w, h, 0, (int[]) null);
            int shift = image.getColorModel().getComponentSize(0) - 8;
            byte[] g = new byte[samples.length];
            for (int i = 0; i < samples.length; i++) {
                g[i] = (byte) (samples[i] >> shift);
            }
            return ofGray(w, h, g, tag);
        }
        return ofArgb(w, h, image.getRGB(0, 0, w, h, null, 0, w), tag);
    }
}
