package com.talreren.cvr;

import com.talreren.dbr.DecodedBarcodesResult;

/**
 * The <code>CapturedResultReceiver</code> interface defines the callbacks through which a
 * <code>CaptureVisionRouter</code> hands on the results of continuous capturing.
 */
public interface CapturedResultReceiver {
    /**
     * Called with every captured result.
     *
     * @param result The captured result.
     */
    default void onCapturedResultReceived(CapturedResult result) {
    }

    /**
     * Called with the decoded barcodes of every captured result.
     *
     * @param result The decoded barcodes result.
     */
    default void onDecodedBarcodesReceived(DecodedBarcodesResult result) {
    }
}
