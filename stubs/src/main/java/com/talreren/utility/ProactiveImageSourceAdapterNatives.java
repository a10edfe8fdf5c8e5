/*
 * Stand-in for the native engine, which can't be had: the natives of ProactiveImageSourceAdapter.
 * It takes on the Source that ImageSourceAdapter's constructor made and feeds it, while fetching,
 * with what the adapter's fetchImage returns.
 */
package com.talreren.utility;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.engine.Failure;
import com.talreren.engine.Handles;
import com.talreren.engine.Img;
import com.talreren.engine.Source;

import java.lang.ref.WeakReference;

final class ProactiveImageSourceAdapterNatives {
    private ProactiveImageSourceAdapterNatives() {
    }

    /** A caller's fetchImage as a feed; the adapter is held weakly, so that it can be finalized. */
    private static final class Fetch implements Source.Feed {
        private final WeakReference<ProactiveImageSourceAdapter> adapter;
        private final Source source;

        Fetch(ProactiveImageSourceAdapter adapter, Source source) {
            this.adapter = new WeakReference<>(adapter);
            this.source = source;
        }

        @Override
        public boolean hasNext() {
            return source.isFetching();
        }

        @Override
        public Img next(Source source) {
            ProactiveImageSourceAdapter a = adapter.get();
            ImageData data = a == null ? null : a.fetchImage();
            if (data == null) {
                return null;
            }
            try {
                return Img.of(data);
            } catch (Failure f) {
                source.report(f);
                return null;
            }
        }
    }

    private static Source source(long instance) {
        return Handles.get(instance);
    }

    static long nativeCreateInstance(ProactiveImageSourceAdapter adapter) {
        long handle = Source.handleOf(adapter);
        source(handle).setFeed(new Fetch(adapter, source(handle)), true);
        return handle;
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    static boolean nativeHasNextImageToFetch(long instance) {
        return source(instance).hasNextImageToFetch();
    }

    static void nativeSetImageFetchInterval(long instance, int milliseconds) {
        source(instance).setImageFetchInterval(milliseconds);
    }

    static int nativeGetImageFetchInterval(long instance) {
        return source(instance).getImageFetchInterval();
    }

    static void nativeStartFetching(long instance) {
        source(instance).startFetching();
    }

    static void nativeStopFetching(long instance) {
        source(instance).stopFetching();
    }
}
