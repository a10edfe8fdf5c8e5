package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Pixel formats of ImageData.
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumImagePixelFormat {
	/**
	 * 1 bit a pixel, 0 black and 1 white, 8 pixels a byte, the first in the high bit.
	 */
	final int IPF_BINARY = 0;
	/**
	 * 1 bit a pixel, 1 black and 0 white.
	 */
	final int IPF_BINARYINVERTED = 1;
	/**
	 * 8 bits of gray a pixel.
	 */
	final int IPF_GRAYSCALED = 2;
	/**
	 * Y plane, then interleaved V and U at half resolution.
	 */
	final int IPF_NV21 = 3;
	/**
	 * 16 bits a pixel: 5 red, 6 green, 5 blue, little endian.
	 */
	final int IPF_RGB_565 = 4;
	/**
	 * 16 bits a pixel: 5 bits each of red, green and blue, little endian.
	 */
	final int IPF_RGB_555 = 5;
	/**
	 * 3 bytes a pixel, in the order R, G, B.
	 */
	final int IPF_RGB_888 = 6;
	/**
	 * 4 bytes a pixel, in the order A, R, G, B.
	 */
	final int IPF_ARGB_8888 = 7;
	/**
	 * 4 bytes a pixel, in the order A, B, G, R.
	 */
	final int IPF_ABGR_8888 = 10;
	/**
	 * 3 bytes a pixel, in the order B, G, R.
	 */
	final int IPF_BGR_888 = 12;
	/**
	 * 8 bits a pixel, 0 black and 255 white.
	 */
	final int IPF_BINARY_8 = 13;
	/**
	 * Y plane, then interleaved U and V at half resolution.
	 */
	final int IPF_NV12 = 14;
	/**
	 * 8 bits a pixel, 255 black and 0 white.
	 */
	final int IPF_BINARY_8_INVERTED = 15;
};
