package com.talreren.utility;

import com.talreren.core.CoreException;

/**
 * The UtilityException class describes any possible exceptions in the Utility module.
 */
public class UtilityException extends CoreException {
    /**
     * The default constructor for the UtilityException class.
     */
    public UtilityException() {
        super();
    }

    /**
     * The constructor for the UtilityException class with the message parameter.
     * @param message A string describing the exception.
     */
    public UtilityException(String message) {
        super(message);
    }

    /**
     * The constructor for the UtilityException class with the message and cause parameters.
     * @param message A string describing the exception.
     * @param cause The cause of the exception.
     */
    public UtilityException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Example: code 1 with "x" gives "error code: 1, error string: x". A null or empty string
     * leaves just "error code: 1", though errorString still stores the value given.
     */
    private static UtilityException createException(int errorCode, String errorString) {
        String message = "error code: " + String.valueOf(errorCode);
        if (errorString != null && errorString.length() > 0) {
            message += ", error string: " + errorString;
        }
        UtilityException exception = new UtilityException(message);
        exception.errorCode = errorCode;
        exception.errorString = errorString;
        return exception;
    }
}
