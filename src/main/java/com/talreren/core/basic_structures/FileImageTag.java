/*
 * Tags an image with the file it came from, its page number and the total page count, and reports
 * the file-image tag type.
 */
package com.talreren.core.basic_structures;

import com.talreren.core.EnumImageTagType;

public class FileImageTag extends ImageTag {
    protected String filePath;
    protected int pageNumber;
    protected int totalPages;

    public FileImageTag(String filePath, int pageNumber, int totalPages) {
        this.filePath = filePath;
        this.pageNumber = pageNumber;
        this.totalPages = totalPages;
    }

    public @EnumImageTagType int getType() {
        return EnumImageTagType.ITT_FILE_IMAGE;
    }

    @Override
    public ImageTag clone() {
        // Only the three file fields are passed, so the copy starts with ImageTag's defaults for
        // image id and capture distance mode.
        return new FileImageTag(filePath, pageNumber, totalPages);
    }

    public String getFilePath() {
        return filePath;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
