package com.talreren.dbr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Modes of barcode localization.
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumLocalizationMode {
	/**
	 * Chosen by the engine.
	 */
	final int LM_AUTO = 0x1;
	/**
	 * Localizes by connected blocks.
	 */
	final int LM_CONNECTED_BLOCKS = 0x2;
	/**
	 * Localizes by statistics of the image.
	 */
	final int LM_STATISTICS = 0x4;
	/**
	 * Localizes by lines.
	 */
	final int LM_LINES = 0x8;
	/**
	 * Scans the image directly.
	 */
	final int LM_SCAN_DIRECTLY = 0x10;
	/**
	 * End word.
	 */
	final int LM_END = 0xffffffff;
	/**
	 * No localization.
	 */
	final int LM_SKIP = 0x0;
};
