/*
 * Integer filter-type constants for annotating int values; CLASS retention keeps the annotation
 * out of runtime reflection.
 */
package com.talreren.utility;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface EnumFilterType {
	/**
	 * Sharpen.
	 */
    int FT_SHARPEN = 1;

	/**
	 * High pass.
	 */
    int FT_HIGH_PASS = 0;
	/**
	 * Smooth.
	 */
	int FT_SMOOTH = 2;
}
