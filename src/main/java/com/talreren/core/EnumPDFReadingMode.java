/*
 * Integer constants for the PDF reading modes, with a reserved value.
 */
package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * PDF 读取模式。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumPDFReadingMode {
	/**
	 * 矢量模式。
	 */
	final int PDFRM_VECTOR = 0x1;
	/**
	 * 栅格模式。
	 */
	final int PDFRM_RASTER = 0x2;
	/**
	 * Only the sign bit is set, so as an int this value is negative.
	 */
	final int PDFRM_REV = 0x80000000;		// reserved word

};
