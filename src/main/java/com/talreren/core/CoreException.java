/*
 * An exception that carries an error code and message. Only createException fills the code and
 * message fields, assigning them directly because no constructor accepts them.
 */
package com.talreren.core;

/**
 * 错误信息的基类。不要直接创建对象。
 */
public class CoreException extends Exception {
	/**
	 * 获取错误码。
	 * 
	 * @return 返回错误码 (整型数字，成功时为 0，失败不为 0)
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Every public constructor leaves this at EC_OK and errorString null.
	 */
	protected int errorCode = EnumErrorCode.EC_OK;

	/**
	 * 获取错误信息。
	 * 
	 * @return 返回错误信息(字符串)
	 */
	public String getErrorString() {
		return errorString;
	}

	protected String errorString;

	public CoreException() {

	}
	
	public CoreException(String error) {
		super(error);
	}
	
	public CoreException(String error, Throwable cause) {
		super(error, cause);
	}
	

	@SuppressWarnings("unused")
	private static CoreException createException(int errCode,String errString) {
		String message = "error code: " + String.valueOf(errCode);
		// A null or empty string drops the suffix, so code -10005 with null gives "error code:
		// -10005" and errorString stays null.
		if (errString != null && errString.length() > 0)
			message += ", error string: " + errString;
		CoreException exception = new CoreException(message);
		exception.errorCode = errCode;
		exception.errorString = errString;
		return exception;
	}

}
