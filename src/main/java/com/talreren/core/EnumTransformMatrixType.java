package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 变换矩阵的类型。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumTransformMatrixType {
	/**
	 * 将本地图像上的点转换为原图上的点。
	 */
	final int TMT_LOCAL_TO_ORIGINAL_IMAGE = 0x0;
	/**
	 * 将原图上的点转换为本地图像上的点。
	 */
	final int TMT_ORIGINAL_TO_LOCAL_IMAGE = 0x1;
	/**
	 * 将旋转后图像上的点转换为原图上的点。
	 */
	final int TMT_ROTATED_TO_ORIGINAL_IMAGE = 0x2;
	/**
	 * 将原图上的点转换为旋转后图像上的点。
	 */
	final int TMT_ORIGINAL_TO_ROTATED_IMAGE = 0x3;
	/**
	 * 将本地图像上的点转换为节图像上的点。
	 */
	final int TMT_LOCAL_TO_SECTION_IMAGE = 0x4;
	/**
	 * 将节图像上的点转换为本地图像上的点。
	 */
	final int TMT_SECTION_TO_LOCAL_IMAGE = 0x5;
};
