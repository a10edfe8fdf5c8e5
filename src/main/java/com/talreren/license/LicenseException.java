package com.talreren.license;

import com.talreren.core.CoreException;

/**
 * The license exception is thrown when LicenseManager.initLicense(...) returns an non-zero error code which reflects errors such
 * as invalid license, expired license, and no license installed.
 *
 */
public class LicenseException extends CoreException {
	/**
	 * Construct an empty LicenseException.
	 */
	public LicenseException() {
	}
	
	/**
	 * Construct a LicenseException...
	 * @param msg The detailed message of this Exception.
	 */
	public LicenseException(String msg) {
		super(msg);
	}
	
	/**
	 * Construct a LicenseException...
	 * @param msg The detailed message of this Exception.
	 * @param cause The cause of this Exception.
	 */
	public LicenseException(String msg, Throwable cause) {
		super(msg, cause);
	}

	@SuppressWarnings("unused")
	private static LicenseException createException(int errorCode, String errorString) {		
		// With errorCode 5 and errorString "bad", the message is "error code: 5, error string:
		// bad". A null or empty string leaves just "error code: 5".
		String msg = "error code: " + String.valueOf(errorCode);
		
		if (errorString != null && errorString.length() > 0) {
            msg += ", error string: " + errorString;
        }
		LicenseException exception = new LicenseException(msg);
		// The raw code and string are stored as given, even when the string is null.
		exception.errorCode = errorCode;
        exception.errorString = errorString;
        return exception;
	}
}
