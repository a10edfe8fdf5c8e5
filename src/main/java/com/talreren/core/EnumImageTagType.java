package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 给图像打的标签类型。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumImageTagType {
    /**
     * 文件图像。
     */
    final int ITT_FILE_IMAGE = 0x0;
    
    /**
     * 视频帧。
     */
    final int ITT_VIDEO_FRAME = 0x1;
};
