package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 彩色通道使用模式。
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumColourChannelUsageType {
    /**
     * 自动模式。<br>
     * 由算法自动确定通道使用情况
     */
    static final int CCUT_AUTO = 0x0;
    /**
     * 全通道使用模式。<br>
     * 选择该项则使用源数据全通道
     */
    static final int CCUT_FULL_CHANNEL = 0x1;
    /**
     * 单通道使用模式。<br>
     * 选择该项则使用源数据的Y通道。
     */
    static final int CCUT_Y_CHANNEL_ONLY = 0x2;
    /**
     * 单通道使用模式。<br>
     * 选择该项则使用源数据的R通道。
     */
    static final int CCUT_RGB_R_CHANNEL_ONLY = 0x3;
    /**
     * 单通道使用模式。<br>
     * 选择该项则使用源数据的G通道。
     */
    static final int CCUT_RGB_G_CHANNEL_ONLY = 0x4;
    /**
     * 单通道使用模式。<br>
     * 选择该项则使用源数据的B通道。
     */
    static final int CCUT_RGB_B_CHANNEL_ONLY = 0x5;
};
