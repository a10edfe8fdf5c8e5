package com.talreren.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 缓冲区溢出处理模式
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumBufferOverflowProtectionMode {
	/**
	 * 阻塞模式。
	 */
	final int BOPM_BLOCK = 0;
	/**
	 * 更新模式。
	 */
	final int BOPM_UPDATE = 1;
};
