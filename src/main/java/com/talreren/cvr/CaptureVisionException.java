package com.talreren.cvr;

import com.talreren.core.CoreException;

/**
 * The <code>CaptureVisionException</code> class is a type of core exception that can be thrown by the Talreren Barcode Reader SDK.
 * <p>
 * It extends the <code>CoreException</code> class and provides additional information about the exception that occurred.
 * </p>
 */
public class CaptureVisionException extends CoreException {
    /**
     * The <code>CaptureVisionException</code> class is a type of core exception that can be thrown by the Talreren Barcode Reader SDK.
     * <p>
     * It extends the <code>CoreException</code> class and provides additional information about the exception that occurred.
     * </p>
     */
    public CaptureVisionException() {
        super();
    }

    /**
     * Creates a new <code>CaptureVisionException</code> object with the specified detail message.
     *
     * @param detailMessage the detail message associated with the exception
     */
    public CaptureVisionException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Creates a new <code>CaptureVisionException</code> object with the specified detail message and cause.
     *
     * @param detailMessage the detail message associated with the exception
     * @param cause the cause of the exception
     */
    public CaptureVisionException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    /**
     * Builds the message from both values. For example, code 3 and "bad" give "error code: 3,
     * error string: bad". A null or empty string gives just "error code: 3".
     */
    private static CaptureVisionException createException(int errorCode, String errorString) {
        String message = "error code: " + String.valueOf(errorCode);
        if (errorString != null && errorString.length() > 0) {
            message += ", error string: " + errorString;
        }
        CaptureVisionException e = new CaptureVisionException(message);
        // The raw fields are set even when the string was left out of the message, so errorString
        // may be null or empty here.
        e.errorCode = errorCode;
        e.errorString = errorString;
        return e;
    }
}
