package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 区域对象元素的类型。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumRegionObjectElementType {
	/**
	 * 当前对象是预检测区域元素。
	 */
	final int ROET_PREDETECTED_REGION = 0;			// region element
	/**
	 * 当前对象是定位后条码元素。
	 */
	final int ROET_LOCALIZED_BARCODE = 1;			// region element
	/**
	 * 当前对象是条码结果元素。
	 */
	final int ROET_DECODED_BARCODE = 2;			// region and barcode element
	/**
	 * 当前对象是定位后文本行元素。
	 */
	final int ROET_LOCALIZED_TEXT_LINE = 3;			// region element
	/**
	 * 当前对象是文本行识别元素。
	 */
	final int ROET_RECOGNIZED_TEXT_LINE = 4;		// region and text line element
	/**
	 * 当前对象是文档边框元素。
	 */
	final int ROET_DETECTED_QUAD = 5;				// quadrilateral element
	/**
	 * 当前对象是文档矫正图像元素。
	 */
	final int ROET_DESKEWED_IMAGE = 6;				// deskewed image element
	/**
	 * 当前对象是源图像元素。
	 */
	final int ROET_SOURCE_IMAGE = 7;				// original image element
	/**
	 * 当前对象是目标区域元素。
	 */
	final int ROET_TARGET_ROI = 8;					// target ROI element
	/**
	 * 当前对象是增强图像元素。
	 */
	final int ROET_ENHANCED_IMAGE = 9;				// enhanced image element
	/**
	 * 当前对象是辅助区域元素。
	 */
	final int ROET_AUXILIARY_REGION = 10;			// auxiliary element
};
