package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图像采集的镜头距离类型。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumImageCaptureDistanceMode {
	/**
	 * 近距离。
	 */
	final int ICDM_NEAR = 0x0;
	/**
	 * 远距离。
	 */
	final int ICDM_FAR = 0x1;
};
