/*
 * Runs the router's continuous capture from an image source, either a directory of PNG files or a
 * buffer the test fills, and checks the decoded texts that result receivers get. listen() adds
 * capture-state and image-source-state listeners, which append to two thread-safe lists that the
 * assertions read from the test thread. The Collector's gate latch can hold the capture thread
 * inside the first result callback. That lets a test pause, stop or switch templates at a known
 * point, before the next image is taken. The last test covers the static model-buffer calls and
 * the router's buffered items manager.
 */
package com.talreren.cvr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.talreren.Barcodes;
import com.talreren.core.EnumCapturedResultItemType;
import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.dbr.BarcodeResultItem;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.utility.DirectoryFetcher;
import com.talreren.utility.ImageIO;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContinuousCaptureTest {
    /**
     * JUnit gives each test a fresh empty directory; only the directory test writes its PNG files
     * here.
     */
    @TempDir
    Path dir;

    private final CaptureVisionRouter router = new CaptureVisionRouter();
    /**
     * Capture states in the order the listener hears them. It is copy-on-write because the capture
     * thread appends while the test thread reads and compares.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    /**
     * Image-source states, such as buffer empty or exhausted, in the order they were reported.
     */
    private final List<Integer> sourceStates = new CopyOnWriteArrayList<>();

    /** A caller's source fed through addImageToBuffer that never runs dry. */
    static class Endless extends ImageSourceAdapter {
        @Override
        public boolean hasNextImageToFetch() {
            // Always true, so an empty buffer counts as waiting rather than finished: the pause
            // test expects ISS_BUFFER_EMPTY here, while the directory test ends with
            // ISS_EXHAUSTED.
            return true;
        }
    }

    /** Collects the barcode texts of each result; with a gate, holds the first result until it opens. */
    static class Collector implements CapturedResultReceiver {
        final List<String> texts = new CopyOnWriteArrayList<>();
        final List<CapturedResult> results = new CopyOnWriteArrayList<>();
        /**
         * Counted down on the first result only; awaitFirst blocks on it so the test knows one
         * image is being handled.
         */
        final CountDownLatch first = new CountDownLatch(1);
        final CountDownLatch gate;

        Collector(boolean gated) {
            // A count of 0 makes gate.await return at once, so an ungated collector never blocks.
            // A count of 1 holds the capture thread in the first callback until the test counts it
            // down.
            gate = new CountDownLatch(gated ? 1 : 0);
        }

        @Override
        public void onCapturedResultReceived(CapturedResult result) {
            // The result is stored before first is counted down, so when awaitFirst returns,
            // results already holds it.
            results.add(result);
            first.countDown();
            try {
                // The wait is bounded, so a test that fails before opening the gate releases the
                // capture thread after 30 seconds instead of hanging it.
                gate.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void onDecodedBarcodesReceived(DecodedBarcodesResult result) {
            for (BarcodeResultItem item : result.getItems()) {
                // Texts are appended in the order images are decoded, which is the order the tests
                // assert.
                texts.add(item.getText());
            }
        }

        void awaitFirst() throws InterruptedException {
            assertTrue(first.await(30, TimeUnit.SECONDS), "no result came");
        }
    }

    static ImageData qr(String text) throws Exception {
        // Draws a 200×200 QR code at (20, 20) on a 240×240 image, encodes it as PNG and reads it
        // back as ImageData for the buffer.
        return new ImageIO().readFromMemory(Barcodes.encode(
                Barcodes.image(240, 240, Barcodes.code(text, BarcodeFormat.QR_CODE, 20, 20, 200, 200)), "png"));
    }

    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        // Polls every 5 ms for up to 30 seconds. The final assertTrue checks the condition once
        // more, so a timeout fails with the given message.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean(), what);
    }

    /**
     * Registers both listeners. Tests call this before starting capture, so the first CS_STARTED
     * is recorded.
     */
    private void listen() throws CaptureVisionException {
        router.addCaptureStateListener(new CaptureStateListener() {
            @Override
            public void onCaptureStateChanged(int state) {
                states.add(state);
            }
        });
        router.addImageSourceStateListener(new ImageSourceStateListener() {
            @Override
            public void onImageSourceStateReceived(int state) {
                sourceStates.add(state);
            }
        });
    }

    private void awaitStopped() throws InterruptedException {
        // Needed after a stopCapturing that does not wait, because the stop is only seen through
        // the listener.
        await(() -> states.contains(EnumCaptureState.CS_STOPPED), "capturing didn't stop");
    }

    @Test
    void readsEveryImageOfADirectoryAtTheTemplatesIntervalUntilItIsExhausted() throws Exception {
        for (String text : new String[] {"first", "second", "third"}) {
            // The file names get the prefixes f-, s- and t-, which sort alphabetically in the
            // asserted read order: first, second, third.
            Barcodes.write(dir, text.charAt(0) + "-" + text + ".png", Barcodes.encode(
                    Barcodes.image(240, 240, Barcodes.code(text, BarcodeFormat.QR_CODE, 20, 20, 200, 200)), "png"));
        }
        DirectoryFetcher fetcher = new DirectoryFetcher();
        fetcher.setDirectory(dir.toString());
        router.setInput(fetcher);
        Collector receiver = new Collector(false);
        router.addResultReceiver(receiver);
        listen();
        SimplifiedCaptureVisionSettings settings = router.getSimplifiedSettings("");
        // Read, change and write back the simplified settings under the same name, so captures are
        // at least 100 ms apart.
        settings.minImageCaptureInterval = 100;
        router.updateSettings("", settings);

        long start = System.nanoTime();
        // The second argument true makes the call return only when capture has stopped, so
        // everything below can be asserted at once.
        CaptureVisionError error = router.startCapturing(null, true);
        // Three images 100 ms apart give two gaps, at least 2 × 100 ms = 200,000,000 ns.
        assertTrue(System.nanoTime() - start >= 200_000_000L, "three images taken within two intervals");
        assertEquals(EnumErrorCode.EC_OK, error.getErrorCode());
        assertEquals(List.of("first", "second", "third"), receiver.texts);
        assertEquals(3, receiver.results.size());
        assertEquals(List.of(EnumCaptureState.CS_STARTED, EnumCaptureState.CS_STOPPED), states);
        assertEquals(EnumImageSourceState.ISS_EXHAUSTED, sourceStates.get(sourceStates.size() - 1));
        assertSame(fetcher, router.getInput());
    }

    @Test
    void pauseHoldsTheImagesAndListenersHearEachChangeOnce() throws Exception {
        Endless source = new Endless();
        for (String text : new String[] {"a", "b", "c"}) {
            source.addImageToBuffer(qr(text));
        }
        router.setInput(source);
        Collector receiver = new Collector(true);
        router.addResultReceiver(receiver);
        listen();
        // Returns at once; the images are read on the capture thread.
        router.startCapturing(null, false);
        receiver.awaitFirst();

        // Pauses while the capture thread is still held in the callback for "a", then releases it.
        router.pauseCapturing();
        receiver.gate.countDown();
        Thread.sleep(300);
        assertEquals(1, receiver.results.size(), "read while paused");
        // After 300 ms paused, only "a" was taken and "b" and "c" remain buffered.
        assertEquals(2, source.getImageCount());

        router.resumeCapturing();
        // After resuming, "b" and "c" are read, then the empty buffer is reported.
        await(() -> sourceStates.size() == 1, "the empty buffer wasn't told");
        assertEquals(List.of("a", "b", "c"), receiver.texts);
        Thread.sleep(100);
        // Another 100 ms with the buffer still empty adds no second report.
        assertEquals(List.of(EnumImageSourceState.ISS_BUFFER_EMPTY), sourceStates, "told once while it stays empty");

        router.removeResultReceiver(receiver);
        source.addImageToBuffer(qr("d"));
        // The second empty-buffer report shows "d" was taken, but the removed receiver got no
        // fourth result.
        await(() -> sourceStates.size() == 2, "the image wasn't taken");
        assertEquals(3, receiver.results.size(), "a removed receiver was called");

        // true as the second argument waits until capture has stopped.
        router.stopCapturing(false, true);
        assertEquals(List.of(EnumCaptureState.CS_STARTED, EnumCaptureState.CS_PAUSED, EnumCaptureState.CS_RESUMED,
                EnumCaptureState.CS_STOPPED), states);
        assertEquals(List.of(EnumImageSourceState.ISS_BUFFER_EMPTY, EnumImageSourceState.ISS_BUFFER_EMPTY), sourceStates);
    }

    @Test
    void stopFinishesTheBufferedImagesOnlyWhenAskedTo() throws Exception {
        Endless source = new Endless();
        for (String text : new String[] {"a", "b", "c"}) {
            source.addImageToBuffer(qr(text));
        }
        router.setInput(source);
        listen();

        Collector receiver = new Collector(true);
        router.addResultReceiver(receiver);
        router.startCapturing(null, false);
        receiver.awaitFirst();
        // false, false: stop without finishing the buffer and without waiting, while "a" is still
        // held in the callback.
        router.stopCapturing(false, false);
        receiver.gate.countDown();
        awaitStopped();
        assertEquals(1, receiver.results.size());
        // "b" and "c" were left in the buffer, unread.
        assertEquals(2, source.getImageCount());

        router.removeResultReceiver(receiver);
        receiver = new Collector(true);
        router.addResultReceiver(receiver);
        // Cleared so awaitStopped waits for this run's CS_STOPPED and not the earlier one.
        states.clear();
        router.startCapturing(null, false);
        receiver.awaitFirst();
        // true as the first argument finishes the buffered images: "c" is still read after the
        // held "b".
        router.stopCapturing(true, false);
        receiver.gate.countDown();
        awaitStopped();
        assertEquals(List.of("b", "c"), receiver.texts);

        states.clear();
        router.startCapturing(null, false);
        // Starting on an empty buffer and stopping at once still yields exactly one start and one
        // stop.
        router.stopCapturing(false, true);
        assertEquals(List.of(EnumCaptureState.CS_STARTED, EnumCaptureState.CS_STOPPED), states);
    }

    @Test
    void switchedTemplateReadsTheNextImages() throws Exception {
        Endless source = new Endless();
        source.addImageToBuffer(qr("a"));
        source.addImageToBuffer(qr("b"));
        router.setInput(source);
        Collector receiver = new Collector(true);
        router.addResultReceiver(receiver);
        listen();
        router.startCapturing("ReadBarcodes_Default", false);
        receiver.awaitFirst();
        // Switched while image "a" is held, so "b" is the first image read with the new template.
        router.switchCapturingTemplate("ReadBarcodesAndOriginalImage");
        receiver.gate.countDown();
        await(() -> receiver.results.size() == 2, "the second image wasn't read");
        router.stopCapturing(false, true);

        assertEquals(List.of("a", "b"), receiver.texts);
        CapturedResultItem[] before = receiver.results.get(0).getItems();
        CapturedResultItem[] after = receiver.results.get(1).getItems();
        assertEquals(1, before.length);
        // The new template adds an original-image item ahead of the barcode item.
        assertEquals(2, after.length);
        assertEquals(EnumCapturedResultItemType.CRIT_ORIGINAL_IMAGE, after[0].getType());
    }

    @Test
    void capturingWithoutInputOrTemplateOrTwiceIsRefused() throws Exception {
        // Refused before any listener exists, since no input is set.
        assertEquals(EnumErrorCode.EC_NO_IMAGE_SOURCE, router.startCapturing(null, true).getErrorCode());
        listen();
        Endless source = new Endless();
        router.setInput(source);
        assertEquals(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, router.startCapturing("no such template", true).getErrorCode());
        // An unknown template is refused before capture starts, so no state was reported.
        assertTrue(states.isEmpty(), "capturing started");

        assertEquals(EnumErrorCode.EC_OK, router.startCapturing(null, false).getErrorCode());
        assertEquals(EnumErrorCode.EC_CALL_REJECTED_WHEN_CAPTURING, router.startCapturing(null, false).getErrorCode());
        // Switching to an unknown template throws, unlike startCapturing, which returns its error.
        CaptureVisionException e = assertThrows(CaptureVisionException.class, () -> router.switchCapturingTemplate("no such template"));
        assertEquals(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, e.getErrorCode());
        // Changing the input while capturing throws and keeps the current source.
        e = assertThrows(CaptureVisionException.class, () -> router.setInput(new Endless()));
        assertEquals(EnumErrorCode.EC_CALL_REJECTED_WHEN_CAPTURING, e.getErrorCode());
        assertSame(source, router.getInput());
        router.stopCapturing(false, true);
        // Once stopped, a null input is accepted and clears the source.
        router.setInput(null);
        assertNull(router.getInput());
    }

    @Test
    void modelBuffersThreadsAndBufferedItemsAreKept() throws Exception {
        CaptureVisionRouter.appendDLModelBuffer("Model", new byte[] {1, 2, 3}, 1);
        // appendDLModelBuffer reports errors by throwing. appendModelBuffer returns the error
        // code, and an empty byte array is invalid for it.
        CaptureVisionException e = assertThrows(CaptureVisionException.class,
                () -> CaptureVisionRouter.appendDLModelBuffer("", new byte[] {1}, 1));
        assertEquals(EnumErrorCode.EC_PARAMETER_VALUE_INVALID, e.getErrorCode());
        e = assertThrows(CaptureVisionException.class, () -> CaptureVisionRouter.appendDLModelBuffer("Model", null, 1));
        assertEquals(EnumErrorCode.EC_NULL_POINTER, e.getErrorCode());
        assertEquals(EnumErrorCode.EC_OK, CaptureVisionRouter.appendModelBuffer("Model", new byte[] {4}, 2));
        assertEquals(EnumErrorCode.EC_PARAMETER_VALUE_INVALID, CaptureVisionRouter.appendModelBuffer("Model", new byte[0], 2));
        CaptureVisionRouter.clearDLModelBuffers();
        CaptureVisionRouter.setGlobalIntraOpNumThreads(2);

        BufferedItemsManager manager = router.getBufferedItemsManager();
        int initial = manager.getMaxBufferedItems();
        manager.setMaxBufferedItems(initial + 5);
        BufferedItemsManager again = router.getBufferedItemsManager();
        // Each call returns a new manager object, but the limit set through one is seen through
        // the next, and a new router keeps the initial limit.
        assertNotSame(manager, again);
        assertEquals(initial + 5, again.getMaxBufferedItems(), "one manager per router");
        assertEquals(initial, new CaptureVisionRouter().getBufferedItemsManager().getMaxBufferedItems());
        // On a router that has captured nothing, the character item set is null.
        assertNull(again.getBufferedCharacterItemSet());
    }
}
