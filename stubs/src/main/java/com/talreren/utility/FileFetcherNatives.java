/*
 * Stand-in for the native engine, which can't be had: the natives of FileFetcher. It takes on the
 * Source that ImageSourceAdapter's constructor made and gives it a file's pages as a passive feed.
 */
package com.talreren.utility;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.PDFReadingParameter;
import com.talreren.engine.Errors;
import com.talreren.engine.Failure;
import com.talreren.engine.FileFeed;
import com.talreren.engine.Handles;
import com.talreren.engine.Source;

/**
 * Passes FileFetcher's natives to the Source registered for the fetcher; nativeCreateInstance
 * gives it a FileFeed at the PDF parameter's dpi, or 300 without one, and the setters forward to
 * that feed, turning its Failure into a UtilityException.
 */
final class FileFetcherNatives {
    private FileFetcherNatives() {
    }

    private static Source source(long instance) {
        return Handles.get(instance);
    }

    private static FileFeed feed(long instance) {
        return (FileFeed) source(instance).feed();
    }

    static long nativeCreateInstance(FileFetcher fetcher, PDFReadingParameter pdfReadingParameter) {
        long handle = Source.handleOf(fetcher);
        source(handle).setFeed(new FileFeed(pdfReadingParameter == null ? 300 : pdfReadingParameter.dpi), false);
        return handle;
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    static void nativeSetFileByPath(long instance, String path) throws UtilityException {
        try {
            feed(instance).setFile(path);
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    static void nativeSetFileByBytes(long instance, byte[] bytes) throws UtilityException {
        try {
            feed(instance).setFile(bytes);
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    static void nativeSetFileByImageData(long instance, ImageData imageData) throws UtilityException {
        try {
            feed(instance).setFile(imageData);
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    static void nativeSetPDFReadingParameter(long instance, PDFReadingParameter para) throws UtilityException {
        try {
            feed(instance).setDpi(para == null ? 300 : para.dpi);
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    static boolean nativeHasNextImageToFetch(long instance) {
        return source(instance).hasNextImageToFetch();
    }

    static void nativeSetPages(long instance, int[] pages) {
        feed(instance).setPages(pages);
    }
}
