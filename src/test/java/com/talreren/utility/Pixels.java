package com.talreren.utility;

import com.talreren.core.EnumImagePixelFormat;
import com.talreren.core.basic_structures.ImageData;

/** Small images made in tests, and the pixels of an ImageData as 0xRRGGBB values. */
final class Pixels {
    private Pixels() {
    }

    /** An IPF_GRAYSCALED image of the gray levels, row by row. */
    static ImageData gray(int width, int height, int... levels) {
        byte[] b = new byte[levels.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) levels[i];
        }
        return new ImageData(b, width, height, width, EnumImagePixelFormat.IPF_GRAYSCALED, 0, null);
    }

    /** An IPF_RGB_888 image of the 0xRRGGBB values, row by row. */
    static ImageData color(int width, int height, int... rgb) {
        byte[] b = new byte[rgb.length * 3];
        for (int i = 0; i < rgb.length; i++) {
            b[3 * i] = (byte) (rgb[i] >> 16);
            b[3 * i + 1] = (byte) (rgb[i] >> 8);
            b[3 * i + 2] = (byte) rgb[i];
        }
        return new ImageData(b, width, height, width * 3, EnumImagePixelFormat.IPF_RGB_888, 0, null);
    }

    /** The pixels of an RGB, gray or 8-bit binary image as 0xRRGGBB, row by row. */
    static int[] rgb(ImageData image) {
        int w = image.getWidth();
        int h = image.getHeight();
        byte[] b = image.getBytes();
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * image.getStride();
                switch (image.getImagePixelFormat()) {
                    case EnumImagePixelFormat.IPF_RGB_888:
                        at += 3 * x;
                        out[y * w + x] = (b[at] & 0xFF) << 16 | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF);
                        break;
                    case EnumImagePixelFormat.IPF_GRAYSCALED:
                    case EnumImagePixelFormat.IPF_BINARY_8:
                        out[y * w + x] = (b[at + x] & 0xFF) * 0x010101;
                        break;
                    default:
                        throw new IllegalArgumentException("format " + image.getImagePixelFormat());
                }
            }
        }
        return out;
    }

    /** The gray levels of a gray or 8-bit binary image, row by row. */
    static int[] levels(ImageData image) {
        int[] rgb = rgb(image);
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFF;
        }
        return rgb;
    }
}
