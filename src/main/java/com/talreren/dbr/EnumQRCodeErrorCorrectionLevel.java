/*
 * Integer codes for QR error correction levels, numbered in letter order H, L, M, Q, so larger
 * numbers do not mean stronger correction.
 */
package com.talreren.dbr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * EnumQRCodeErrorCorrectionLevel
 *
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumQRCodeErrorCorrectionLevel {
    public static final int QRECL_ERROR_CORRECTION_H = 0;

    public static final int QRECL_ERROR_CORRECTION_L = 1;

    public static final int QRECL_ERROR_CORRECTION_M = 2;

    public static final int QRECL_ERROR_CORRECTION_Q = 3;
}
