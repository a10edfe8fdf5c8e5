/*
 * Stand-in for the native engine, which can't be had: the pages of one file as an image source's
 * feed.
 */
package com.talreren.engine;

import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.FileImageTag;
import com.talreren.core.basic_structures.ImageData;

import java.util.Collections;
import java.util.List;

/**
 * The pages of one file (by path or bytes; PDF pages rendered at the dpi) or one ImageData, each
 * with a FileImageTag of its path ("" when there is none), page index from 0 and page count. Only
 * the pages that setPages names are given, in its order; a page the file hasn't is reported.
 */
public final class FileFeed implements Source.Feed {
    private String path = "";
    private byte[] data;
    private List<Img> pages = Collections.emptyList();
    private int[] selection;
    private int at;
    private int dpi;

    public FileFeed(int dpi) {
        this.dpi = dpi;
    }

    public synchronized void setFile(String path) {
        load(path, ImageFiles.read(path));
    }

    public synchronized void setFile(byte[] bytes) {
        load("", bytes);
    }

    public synchronized void setFile(ImageData image) {
        pages = Collections.singletonList(Img.of(image));
        path = "";
        data = null;
        at = 0;
    }

    private void load(String path, byte[] bytes) {
        pages = ImageFiles.pages(bytes, dpi);
        this.path = path;
        data = bytes;
        at = 0;
    }

    /** Sets the dpi of PDF pages, rendering the current PDF again. */
    public synchronized void setDpi(int dpi) {
        this.dpi = dpi;
        if (data != null && ImageFiles.isPdf(data)) {
            pages = ImageFiles.pages(data, dpi);
        }
    }

    /** Sets the page indexes to give; null or none gives every page. */
    public synchronized void setPages(int[] pages) {
        selection = pages == null || pages.length == 0 ? null : pages.clone();
        at = 0;
    }

    private int count() {
        return selection == null ? pages.size() : selection.length;
    }

    @Override
    public synchronized boolean hasNext() {
        return at < count();
    }

    @Override
    public synchronized Img next(Source source) {
        while (at < count()) {
            int page = selection == null ? at : selection[at];
            at++;
            if (page >= 0 && page < pages.size()) {
                return pages.get(page).withTag(new FileImageTag(path, page, pages.size()));
            }
            source.report(EnumErrorCode.EC_PAGE_NUMBER_INVALID, "Page number invalid: " + page + " of "
                    + (path.isEmpty() ? "the file" : path) + ", which has " + pages.size() + " pages.");
        }
        return null;
    }
}
