package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图像文件格式的枚举。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumImageFileFormat {
    /**
     * JPEG格式。
     */
    final int IFF_JPEG = 0;
    /**
     * PNG格式。
     */
    final int IFF_PNG = 1;
    /**
     * BMP 格式。
     */
    final int IFF_BMP = 2;
    /**
     * PDF格式。
     */
    final int IFF_PDF = 3;
};
