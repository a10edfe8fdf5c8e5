package com.talreren.dbr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Barcode formats. A bit mask, so that formats can be combined with bitwise or.
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumBarcodeFormat {
	/**
	 * No format.
	 */
	final long BF_NULL = 0x0L;
	final long BF_CODE_39 = 0x1L;
	final long BF_CODE_128 = 0x2L;
	final long BF_CODE_93 = 0x4L;
	final long BF_CODABAR = 0x8L;
	final long BF_ITF = 0x10L;
	final long BF_EAN_13 = 0x20L;
	final long BF_EAN_8 = 0x40L;
	final long BF_UPC_A = 0x80L;
	final long BF_UPC_E = 0x100L;
	final long BF_GS1_DATABAR = 0x200L;
	final long BF_GS1_DATABAR_EXPANDED = 0x400L;
	/**
	 * All the one-dimensional formats above.
	 */
	final long BF_ONED = 0x7FFL;
	final long BF_PDF417 = 0x2000000L;
	final long BF_QR_CODE = 0x4000000L;
	final long BF_DATAMATRIX = 0x8000000L;
	final long BF_AZTEC = 0x10000000L;
	final long BF_MAXICODE = 0x20000000L;
	/**
	 * The formats read when none are named.
	 */
	final long BF_DEFAULT = 0x3E0007FFL;
	/**
	 * Every format.
	 */
	final long BF_ALL = 0xFFFFFFFFFFFFFFFFL;
};
