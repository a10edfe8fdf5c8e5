/*
 * Exception for barcode reader failures, made from a message, an optional cause, or an error code
 * and string.
 */
package com.talreren.dbr;

import com.talreren.core.CoreException;

/**
 * BarcodeReaderException
 *
 */
public class BarcodeReaderException extends CoreException {
  public BarcodeReaderException() {
  }

  /**
   * @param message  message
   */
  public BarcodeReaderException(String message) {
    super(message);
  }

  /**
   * @param message  message
   * @param cause  cause
   */
  public BarcodeReaderException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * @param errorCode  errorCode
   * @param errorString  errorString
   * @return  BarcodeReaderException
   */
  private static BarcodeReaderException createException(int errorCode, String errorString) {
    // Builds the message from the code and an optional string, e.g. code 5 with "bad" gives "error
    // code: 5, error string: bad"; a null or empty string leaves only "error code: 5".
    String message = "error code: " + String.valueOf(errorCode);
    if (errorString != null && errorString.length() > 0) {
      message += ", error string: " + errorString;
    }
    BarcodeReaderException e = new BarcodeReaderException(message);
    e.errorCode = errorCode;
    e.errorString = errorString;
    return e;
  }
}
