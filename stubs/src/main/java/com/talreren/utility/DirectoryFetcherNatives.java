/*
 * Stand-in for the native engine, which can't be had: the natives of DirectoryFetcher. It takes
 * on the Source that the superclasses' constructors made and gives it a directory's files as a
 * proactive feed.
 */
package com.talreren.utility;

import com.talreren.core.basic_structures.PDFReadingParameter;
import com.talreren.engine.DirectoryFeed;
import com.talreren.engine.Errors;
import com.talreren.engine.Failure;
import com.talreren.engine.Handles;
import com.talreren.engine.Source;

/**
 * Passes DirectoryFetcher's natives to the Source registered for the fetcher; nativeCreateInstance
 * gives that Source a DirectoryFeed, and all three directory setters end in one call whose Failure
 * becomes a UtilityException.
 */
final class DirectoryFetcherNatives {
    private DirectoryFetcherNatives() {
    }

    private static DirectoryFeed feed(long instance) {
        return (DirectoryFeed) ((Source) Handles.get(instance)).feed();
    }

    static long nativeCreateInstance(DirectoryFetcher fetcher) {
        long handle = Source.handleOf(fetcher);
        ((Source) Handles.get(handle)).setFeed(new DirectoryFeed(), true);
        return handle;
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    static void nativeSetDirectory(long instance, String filePath) throws UtilityException {
        nativeSetDirectoryWithFilterAndRecursive(instance, filePath, null, false);
    }

    static void nativeSetDirectoryWithFilter(long instance, String filePath, String filter) throws UtilityException {
        nativeSetDirectoryWithFilterAndRecursive(instance, filePath, filter, false);
    }

    static void nativeSetDirectoryWithFilterAndRecursive(long instance, String filePath, String filter, boolean recursive)
            throws UtilityException {
        try {
            feed(instance).setDirectory(filePath, filter, recursive);
        } catch (Failure f) {
            throw Errors.exception(UtilityException.class, f);
        }
    }

    static void nativeSetPDFReadingParameter(long instance, PDFReadingParameter para) {
        feed(instance).setDpi(para == null ? 300 : para.dpi);
    }

    static void nativeSetPages(long instance, int[] pages) {
        feed(instance).setPages(pages);
    }
}
