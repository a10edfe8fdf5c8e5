package com.talreren.cvr;

/**
 * The <code>CaptureStateListener</code> interface defines callback methods for receiving updates
 * about changes in the launching, cancellation and stop of barcode or other result capturing.
 */
public interface CaptureStateListener {
    /**
     * State of the barcode or other result capturing.
     *
     * @param state The new capture state.
     */
    default void onCaptureStateChanged(@EnumCaptureState int state) {
    }
}
