package com.talreren.cvr;

/**
 * The <code>ImageSourceStateListener</code> interface defines the callback for changes in the state
 * of the image source a <code>CaptureVisionRouter</code> captures from.
 */
public interface ImageSourceStateListener {
    /**
     * State of the image source.
     *
     * @param state The new image source state.
     */
    default void onImageSourceStateReceived(@EnumImageSourceState int state) {
    }
}
