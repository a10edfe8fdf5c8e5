package com.talreren.cvr;

import com.talreren.core.CoreError;

/**
 * The <code>CaptureVisionError</code> class is a type of core error that can be returned by the Talreren Barcode Reader SDK.
 * <p>
 * It extends the <code>CoreError</code> class and provides additional information about the error that occurred.
 * </p>
 */
public class CaptureVisionError extends CoreError {
    /**
     * The <code>CaptureVisionError</code> class is a type of core error that can be returned by the Talreren Barcode Reader SDK.
     * <p>
     * It extends the <code>CoreError</code> class and provides additional information about the error that occurred.
     * </p>
     */
    public CaptureVisionError() {
    }

    /**
     * Creates a new <code>CaptureVisionError</code> object with the specified error code and error string.
     *
     * @param errorCode   the error code associated with the error
     * @param errorString the error string associated with the error
     */
    public CaptureVisionError(int errorCode, String errorString) {
        super(errorCode, errorString);
    }

    /**
     * Private static factory with the same (int, String) shape as the public constructor. Outside
     * this class it can be reached only through reflection or JNI, which ignore access modifiers.
     */
    private static CaptureVisionError createError(int errorCode, String errorString) {
        return new CaptureVisionError(errorCode, errorString);
    }
}
