package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 采集的结果项目的类型。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumCapturedResultItemType {
	/**
	 * 原始图像。<br>
	 * 图像数据源经编码解码后的原始图像。
	 */
	final int CRIT_ORIGINAL_IMAGE = 0x1;
	/**
	 * 条码识别结果。<br>
	 * 条码识别的结果。
	 */
	final int CRIT_BARCODE = 0x2;
	/**
	 * 文本行识别结果。<br>
	 * 文本行识别的结果。
	 */
	final int CRIT_TEXT_LINE = 0x4;
	/**
	 * 文档边框结果。<br>
	 * 文档边框检测的结果。
	 */
	final int CRIT_DETECTED_QUAD = 0x8;
	/**
	 * 文档矫正图像结果。<br>
	 * 文档矫正的结果。
	 */
	final int CRIT_DESKEWED_IMAGE = 0x10;
	/**
	 * 已解析结果。<br>
	 * 已解析结果
	 */
	final int CRIT_PARSED_RESULT = 0x20;
	/**
	 * 图像增强结果。<br>
	 * 图像增强的结果。
	 */
	final int CRIT_ENHANCED_IMAGE = 0x40;
};
