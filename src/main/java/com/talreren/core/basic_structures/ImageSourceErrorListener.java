/*
 * Callback that receives an image source's error code and message.
 */
package com.talreren.core.basic_structures;

public interface ImageSourceErrorListener {
    void onErrorReceived(int errorCode, String errorMessage);
}
