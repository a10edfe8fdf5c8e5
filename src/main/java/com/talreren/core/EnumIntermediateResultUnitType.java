package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 中间结果元素的类型。 这是整数位掩码类型，以便您可以使用位或位掩码设置结果类型。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumIntermediateResultUnitType {
	/**
	 * 无中间结果。
	 */
	final long IRUT_NULL = 0x0;
	/**
	 * 彩色图像元素。
	 */
	final long IRUT_COLOUR_IMAGE = 0x1;
	/**
	 * 缩放彩色图像元素。
	 */
	final long IRUT_SCALED_COLOUR_IMAGE = 0x2;
	/**
	 * 灰度图像元素。
	 */
	final long IRUT_GRAYSCALE_IMAGE = 0x4;
	/**
	 * 灰度转换图像元素。
	 */
	final long IRUT_TRANSFORMED_GRAYSCALE_IMAGE = 0x8;
	/**
	 * 灰度增强图像元素。
	 */
	final long IRUT_ENHANCED_GRAYSCALE_IMAGE = 0x10;
	/**
	 * 预检测区域元素。
	 */
	final long IRUT_PREDETECTED_REGIONS = 0x20;
	/**
	 * 二值图像元素。
	 */
	final long IRUT_BINARY_IMAGE = 0x40;
	/**
	 * 纹理检测元素。
	 */
	final long IRUT_TEXTURE_DETECTION_RESULT = 0x80;
	/**
	 * 纹理去除灰度图像元素。
	 */
	final long IRUT_TEXTURE_REMOVED_GRAYSCALE_IMAGE = 0x100;
	/**
	 * 纹理去除二值图像元素。
	 */
	final long IRUT_TEXTURE_REMOVED_BINARY_IMAGE = 0x200;
	/**
	 * 轮廓线元素。
	 */
	final long IRUT_CONTOURS = 0x400;
	/**
	 * 线段元素。
	 */
	final long IRUT_LINE_SEGMENTS = 0x800;
	/**
	 * 文本区域元素。
	 */
	final long IRUT_TEXT_ZONES = 0x1000;
	/**
	 * 文本去除二值图像元素。
	 */
	final long IRUT_TEXT_REMOVED_BINARY_IMAGE = 0x2000;
	/**
	 * 候选条码区域元素。
	 */
	final long IRUT_CANDIDATE_BARCODE_ZONES = 0x4000;
	/**
	 * 定位后条码元素。
	 */
	final long IRUT_LOCALIZED_BARCODES = 0x8000;
	/**
	 * 缩放条码图像元素。
	 */
	final long IRUT_SCALED_BARCODE_IMAGE = 0x10000;
	/**
	 * 条码去形变图像元素。
	 */
	final long IRUT_DEFORMATION_RESISTED_BARCODE_IMAGE = 0x20000;
	/**
	 * 补全条码图像元素。
	 */
	final long IRUT_COMPLEMENTED_BARCODE_IMAGE = 0x40000;
	/**
	 * 条码结果元素。
	 */
	final long IRUT_DECODED_BARCODES = 0x80000;
	/**
	 * 长线元素。
	 */
	final long IRUT_LONG_LINES = 0x100000;
	/**
	 * 角点元素。
	 */
	final long IRUT_CORNERS = 0x200000;
	/**
	 * 候选文档边缘元素。
	 */
	final long IRUT_CANDIDATE_QUAD_EDGES = 0x400000;
	/**
	 * 文档检测元素。
	 */
	final long IRUT_DETECTED_QUADS = 0x800000;
	/**
	 * 文本行定位元素。
	 */
	final long IRUT_LOCALIZED_TEXT_LINES = 0x1000000;
	/**
	 * 文本行识别元素。
	 */
	final long IRUT_RECOGNIZED_TEXT_LINES = 0x2000000;
	/**
	 * 文档矫正图像元素。
	 */
	final long IRUT_DESKEWED_IMAGE = 0x4000000;
	/**
	 * 短线元素。
	 */
	final long IRUT_SHORT_LINES = 0x8000000;
	/**
	 * 原始文本行元素。
	 */
	final long IRUT_RAW_TEXT_LINES = 0x10000000;
	/**
	 * 逻辑线元素。
	 */
	long IRUT_LOGIC_LINES = 0x20000000;
	/**
	 * 增强图像元素。
	 */
	long IRUT_ENHANCED_IMAGE = 0x40000000;
	/**
	 * 所有元素。
	 */
	final long IRUT_ALL = 0xffffffff;
};
