/*
 * Holds an error code and its message, with EC_OK as the default code. When no message is
 * supplied, the text is fetched from native code for that code. The private static createError
 * wraps the two-argument constructor and returns a new object each time.
 */
package com.talreren.core;

import com.talreren.core.basic_structures.NativeLoader;

/**
 * 错误信息的基类。不要直接创建对象。
 */
public class CoreError {
	/**
	 * 获取错误码。
	 * 
	 * @return 返回错误码 (整型数字，成功时为 0。失败不为 0) 。
	 */
	public int getErrorCode() {
		return errorCode;
	}

	protected int errorCode = EnumErrorCode.EC_OK;

	/**
	 * 获取错误信息。
	 * 
	 * @return 返回错误信息(字符串) 。
	 */
	public String getErrorString() {
		return errorString;
	}

	protected String errorString;
	
	static {
		// This runs once when the class is initialised, before any constructor can reach
		// nativeGetErrorString.
		NativeLoader.init();
	}

	public CoreError() {
		errorCode = EnumErrorCode.EC_OK;
		errorString = nativeGetErrorString(errorCode);
	}
	
	public CoreError(int errCode, String errString) {
		this.errorCode = errCode;
		// A null message falls back to the native text for the code; an empty string is kept as
		// given.
		if (errString != null){
			this.errorString = errString;
		}else{
			this.errorString = nativeGetErrorString(errorCode);
		}
	}

	@SuppressWarnings("unused")
	private static CoreError createError(int errCode, String errString) {
		return new CoreError(errCode, errString);
	}

	private static native String nativeGetErrorString(int errorCode);
}
