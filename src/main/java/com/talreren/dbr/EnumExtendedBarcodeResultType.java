/*
 * Integer constants for result kinds; CLASS retention keeps the annotation in class files but
 * hides it from runtime reflection.
 */
package com.talreren.dbr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * EnumExtendedBarcodeResultType
 *
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumExtendedBarcodeResultType {
    public static final int EBRT_STANDARD_RESULT = 0;

    public static final int EBRT_CANDIDATE_RESULT = 1;

    public static final int EBRT_PARTIAL_RESULT = 2;
}
