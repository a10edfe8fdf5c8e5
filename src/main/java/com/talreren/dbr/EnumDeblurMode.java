package com.talreren.dbr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Modes of deblurring before a barcode is decoded.
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumDeblurMode {
	/**
	 * Binarizes the image directly.
	 */
	final int DM_DIRECT_BINARIZATION = 0x1;
	/**
	 * Binarizes by a threshold.
	 */
	final int DM_THRESHOLD_BINARIZATION = 0x2;
	/**
	 * Equalizes the gray levels.
	 */
	final int DM_GRAY_EQUALIZATION = 0x4;
	/**
	 * Smooths the image.
	 */
	final int DM_SMOOTHING = 0x8;
	/**
	 * Sharpens the image.
	 */
	final int DM_SHARPENING = 0x10;
	/**
	 * End word.
	 */
	final int DM_END = 0xffffffff;
	/**
	 * No deblurring.
	 */
	final int DM_SKIP = 0x0;
};
