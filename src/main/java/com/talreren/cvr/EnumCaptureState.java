package com.talreren.cvr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * States of capturing, told to a CaptureStateListener.
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumCaptureState {
    /**
     * Capturing has stopped.
     */
    final int CS_STOPPED = 0;
    /**
     * Capturing has started.
     */
    final int CS_STARTED = 1;
    /**
     * Capturing is paused.
     */
    final int CS_PAUSED = 2;
    /**
     * Capturing goes on after a pause.
     */
    final int CS_RESUMED = 3;
}
