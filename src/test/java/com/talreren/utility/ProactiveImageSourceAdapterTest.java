/*
 * Checks that images returned by a subclass's fetchImage get buffered once fetching starts, and
 * that fetching can be stopped and started again. Counter returns three one-byte images numbered 1
 * to 3 and null after that. The test reads the three back in order, stops, restarts, and polls
 * until fetchImage is called once more.
 */
package com.talreren.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreren.core.EnumImagePixelFormat;
import com.talreren.core.basic_structures.ImageData;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ProactiveImageSourceAdapterTest {
    /** A caller's source that makes three 1x1 gray images, then has none. */
    static class Counter extends ProactiveImageSourceAdapter {
        /**
         * Atomic because the test thread polls it while fetchImage is being called; the polling
         * loop below changes nothing itself, so only the ongoing fetching can move it.
         */
        final AtomicInteger calls = new AtomicInteger();

        @Override
        protected ImageData fetchImage() {
            int n = calls.incrementAndGet();
            // Call 1 gives byte 1 and call 3 gives byte 3; call 4 and every later call give null,
            // so only the first three calls yield images.
            return n > 3 ? null : new ImageData(new byte[] {(byte) n}, 1, 1, 1, EnumImagePixelFormat.IPF_GRAYSCALED, 0, null);
        }
    }

    @Test
    void fetchingBuffersWhatFetchImageReturns() throws Exception {
        Counter source = new Counter();
        source.setImageFetchInterval(1);
        // Nothing is fetchable before startFetching.
        assertFalse(source.hasNextImageToFetch());
        source.startFetching();
        assertTrue(source.hasNextImageToFetch());
        for (int n = 1; n <= 3; n++) {
            // The n-th image holds byte n, which shows images come out in the order fetchImage
            // made them.
            assertEquals(n, DirectoryFetcherTest.next(source).getBytes()[0]);
        }
        source.stopFetching();
        assertFalse(source.hasNextImageToFetch());
        // At least three calls, possibly more, since fetching may go on getting null until it is
        // stopped.
        int calls = source.calls.get();
        assertTrue(calls >= 3);
        source.startFetching();
        // The deadline keeps the test from hanging if a restart never calls fetchImage again.
        long end = System.currentTimeMillis() + 30_000;
        while (source.calls.get() == calls && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        source.stopFetching();
        assertTrue(source.calls.get() > calls, "fetching again calls fetchImage again");
        // Later calls all returned null and the three images were already taken, so the buffer is
        // expected to be empty.
        assertTrue(source.isBufferEmpty());
    }
}
