package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 栅格数据源的类型
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumRasterDataSource {
	/**
	 * 光栅化页面模式。
	 * 将每一页光栅化为图像并进行处理。
	 */
	final int RDS_RASTERIZED_PAGES = 0x0;
	/**
	 * 提取图片。
	 * 处理从页面中提取的图像。
	 */
	final int RDS_EXTRACTED_IMAGES = 0x1;
};
