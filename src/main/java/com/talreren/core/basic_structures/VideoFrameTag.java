/*
 * Carries the quality, crop state, crop region and original size of a video frame as an image tag,
 * and reports its type as ITT_VIDEO_FRAME. Only quality is protected and read through a getter;
 * the other fields are public and can be changed directly.
 */
package com.talreren.core.basic_structures;

import com.talreren.core.EnumImageTagType;
import com.talreren.core.EnumVideoFrameQuality;

/**
 * The VideoFrameTag class represents a video frame tag.
 */
public class VideoFrameTag extends ImageTag {
    protected @EnumVideoFrameQuality int quality;

    public boolean isCropped;

    public Rect cropRegion;

    public int originalWidth;

    public int originalHeight;

    /**
     * No argument is checked, so cropRegion may be null.
     */
    public VideoFrameTag(@EnumVideoFrameQuality int quality, boolean isCropped, Rect cropRegion, int originalWidth, int originalHeight) {
        this.quality = quality;
        this.isCropped = isCropped;
        this.cropRegion = cropRegion;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    public @EnumVideoFrameQuality int getVideoFrameQuality() {
        return quality;
    }

    public boolean isCropped() {
        return isCropped;
    }

    public Rect getCropRegion() {
        return cropRegion;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    @Override
    public @EnumImageTagType int getType() {
        return EnumImageTagType.ITT_VIDEO_FRAME;
    }

    @Override
    public VideoFrameTag clone() {
        // The clone gets the same cropRegion reference, so a change to that Rect through either
        // tag shows in both.
        return new VideoFrameTag(quality, isCropped, cropRegion, originalWidth, originalHeight);
    }
}
