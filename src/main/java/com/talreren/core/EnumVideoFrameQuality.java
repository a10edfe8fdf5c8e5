package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 视频帧质量的类型。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumVideoFrameQuality {
	/**
	 * 高清视频帧。
	 */
	final int VFQ_HIGH = 0x0;
	/**
	 * 低清视频帧。
	 */
	final int VFQ_LOW = 0x1;
	/**
	 * 未知视频帧。
	 */
	final int VFQ_UNKNOWN = 0x2;
};
