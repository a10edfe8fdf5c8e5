package com.talreren.cvr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * States of the image source, told to an ImageSourceStateListener.
 */
@Retention(RetentionPolicy.CLASS)
public @interface EnumImageSourceState {
    /**
     * The source's buffer holds no image for now.
     */
    final int ISS_BUFFER_EMPTY = 0;
    /**
     * The source has no more images to give.
     */
    final int ISS_EXHAUSTED = 1;
}
