package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 灰度增强模式。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumGrayscaleEnhancementMode {
	/**
	 * Modes are single bits from 0x1 to 0x10. GEM_SKIP is 0, and GEM_END (0xffffffff) is -1 as an
	 * int, so it has every bit set.
	 */
	final int GEM_AUTO = 0x1;      // excute one of GEM_GENERAL, GEM_GRAY_EQUALIZE,
	// GEM_GRAY_SMOOTH, or GEM_SHARPEN_SMOOTH mode automatically
	final int GEM_GENERAL = 0x2;      // general enhancement mode
	final int GEM_GRAY_EQUALIZE = 0x4;      // equalize the gray level distribution, designed for
	// low contrast images
	final int GEM_GRAY_SMOOTH = 0x8;      // smooth the grayscale image, designed for high contrast
	// images
	final int GEM_SHARPEN_SMOOTH = 0x10;     // sharpen or/and smooth the grayscale image, designed
	// for fuzzy images

	/**
	 * Reserved word
	 */
	final int GEM_REV = 0x80000000;      // reserved word

	/**
	 * 中止符
	 */
	final int GEM_END = 0xffffffff;        // end word
	/**
	 * 不做增强。
	 */
	final int GEM_SKIP = 0x0;      // no processing
};
