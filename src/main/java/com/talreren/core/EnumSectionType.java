package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 节的类型。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumSectionType {
	/**
	 * 无。
	 */
	final int ST_NULL = 0;
	/**
	 * ROI预检测。
	 */
	final int ST_REGION_PREDETECTION = 1;
	/**
	 * 条码定位。
	 */
	final int ST_BARCODE_LOCALIZATION = 2;
	/**
	 * 条码解码。
	 */
	final int ST_BARCODE_DECODING = 3;
	/**
	 * 文本行定位。
	 */
	final int ST_TEXT_LINE_LOCALIZATION = 4;
	/**
	 * 文本行识别。
	 */
	final int ST_TEXT_LINE_RECOGNITION = 5;
	/**
	 * 文档边缘检测。
	 */
	final int ST_DOCUMENT_DETECTION = 6;
	/**
	 * 文档矫正。
	 */
	final int ST_DOCUMENT_DESKEWING = 7;
	/**
	 * 图像增强。
	 */
	final int ST_IMAGE_ENHANCEMENT = 8;
}
