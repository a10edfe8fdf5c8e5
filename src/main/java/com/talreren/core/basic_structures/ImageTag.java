/*
 * Abstract tag attached to images. It holds an image id that starts at -1 until set and a capture
 * distance mode that starts at 0, and subclasses supply the tag type and their own clone.
 */
package com.talreren.core.basic_structures;

import com.talreren.core.EnumImageCaptureDistanceMode;
import com.talreren.core.EnumImageTagType;

public abstract class ImageTag {
    private int imageId = -1;
    private @EnumImageCaptureDistanceMode int dmode;

    protected ImageTag() {
    }

    public abstract @EnumImageTagType int getType();
    public abstract ImageTag clone();

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public @EnumImageCaptureDistanceMode int getImageCaptureDistanceMode() {
        return dmode;
    }

    public void setImageCaptureDistanceMode(@EnumImageCaptureDistanceMode int mode) {
        this.dmode = mode;
    }
}
