package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 灰度变换模式。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumGrayscaleTransformationMode {
	/**
	 * 反色模式。<br>
	 * 即，灰度像素值转换为 255 - 灰度像素值。
	 */
	final int GTM_INVERTED = 0x1;
	/**
	 * 原始
	 */
	final int GTM_ORIGINAL = 0x2;
	/**
	 * 自动。<br>
	 * 自动计算灰度值变换模式。
	 */
	final int GTM_AUTO = 0x4;

	/**
	 * 保留字
	 */
	final int GTM_REV = 0x80000000;
	/**
	 * 中止符。
	 */
	final int GTM_END = 0xffffffff;        // end word

	/**
	 * 不做变换。
	 */
	final int GTM_SKIP = 0x0;      // no processing
};
