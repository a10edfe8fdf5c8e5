package com.talreren.license;

import com.talreren.core.CoreError;

/**
 * Class that contains the error code which may be returned by some Talreren algorithm modules 
 * when calling LicenseManager.initLicense.
 */
public class LicenseError extends CoreError {
	/** Creates an empty LicenseError object. */ 
	public LicenseError(){
	}
	
	/** Creates a LicenseError object with input error code and error string.
	 *  @param errorCode The error code.
	 *  @param errorString The error message.
	 */ 
	public LicenseError(int errorCode, String errorString) {
		super(errorCode, errorString);
	}
	
	/**
	 * Private factory with no Java caller here. The unused warning is suppressed, so keep its name
	 * and signature unchanged.
	 */
	@SuppressWarnings("unused")
	private static LicenseError createError(int errorCode, String errString) {
        return new LicenseError(errorCode, errString);
    }
}
