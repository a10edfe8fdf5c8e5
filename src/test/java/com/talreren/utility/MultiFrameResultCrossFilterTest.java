/*
 * Runs the multi-frame result filter inside a capture router over a series of QR frames and
 * records the barcode texts of every result the receiver gets. The filter keeps its memory of
 * earlier frames between captures, so a second capture with the same filter sees what the first
 * one saw. The tests cover deduplication with a forget time, cross-verification over a window of
 * frames, and latest overlapping, which carries the codes of recent frames forward.
 */
package com.talreren.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.talreren.Barcodes;
import com.talreren.core.EnumCapturedResultItemType;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.cvr.CaptureVisionRouter;
import com.talreren.cvr.CapturedResult;
import com.talreren.cvr.CapturedResultReceiver;
import com.talreren.dbr.BarcodeResultItem;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MultiFrameResultCrossFilterTest {
    /**
     * Item types are bit flags, so BARCODE | IMAGE sets a filter for both types at once.
     */
    private static final int BARCODE = EnumCapturedResultItemType.CRIT_BARCODE;
    private static final int IMAGE = EnumCapturedResultItemType.CRIT_ORIGINAL_IMAGE;

    @TempDir
    Path dir;
    /** The template the router captures with; null for the default. */
    private String template;

    /** A caller's source holding only what was added to its buffer. */
    static class Frames extends ImageSourceAdapter {
        @Override
        public boolean hasNextImageToFetch() {
            return false;
        }
    }

    private static byte[] png(String text) {
        // A 240 by 240 image with one QR code 200 pixels wide, starting at (20,20).
        return Barcodes.encode(Barcodes.image(240, 240, Barcodes.code(text, BarcodeFormat.QR_CODE, 20, 20, 200, 200)), "png");
    }

    /** The barcode texts ("image" for an original image) of each result a receiver gets while the router reads the source to its end. */
    private List<List<String>> capture(MultiFrameResultCrossFilter filter, ImageSourceAdapter source) throws Exception {
        CaptureVisionRouter router = new CaptureVisionRouter();
        router.addResultFilter(filter);
        router.setInput(source);
        // Results arrive through a callback, so the list is one whose reads and writes can safely
        // be done from more than one thread.
        List<List<String>> results = new CopyOnWriteArrayList<>();
        router.addResultReceiver(new CapturedResultReceiver() {
            @Override
            public void onCapturedResultReceived(CapturedResult result) {
                List<String> texts = new ArrayList<>();
                for (CapturedResultItem item : result.getItems()) {
                    // An original-image item is recorded as "image"; every other item is taken to
                    // be a barcode.
                    texts.add(item.getType() == IMAGE ? "image" : ((BarcodeResultItem) item).getText());
                }
                results.add(texts);
            }
        });
        // The lists are read right after this returns, so the call has to come back only once the
        // whole source has been read.
        router.startCapturing(template, true);
        return results;
    }

    private List<List<String>> capture(MultiFrameResultCrossFilter filter, String... frames) throws Exception {
        Frames source = new Frames();
        for (String text : frames) {
            // Each frame is decoded from PNG into an ImageData and added to the buffer in the
            // order given.
            source.addImageToBuffer(new ImageIO().readFromMemory(png(text)));
        }
        return capture(filter, source);
    }

    @Test
    void deduplicationLeavesOutACodeSeenAgain() throws Exception {
        Barcodes.write(dir, "a.png", png("same"));
        Barcodes.write(dir, "b.png", png("same"));
        Barcodes.write(dir, "c.png", png("other"));
        MultiFrameResultCrossFilter filter = new MultiFrameResultCrossFilter();
        filter.enableResultDeduplication(BARCODE, true);
        // A forget time long enough that nothing seen earlier is forgotten during the test.
        filter.setDuplicateForgetTime(BARCODE, 600_000);
        DirectoryFetcher fetcher = new DirectoryFetcher();
        fetcher.setDirectory(dir.toString());
        // The second "same" frame still gives a result, but an empty one; the files come in the
        // order a, b, c.
        assertEquals(List.of(List.of("same"), List.of(), List.of("other")), capture(filter, fetcher));

        // This template also returns the original image, so every result holds an image item next
        // to the barcode.
        template = "ReadBarcodesAndOriginalImage";
        filter = new MultiFrameResultCrossFilter();
        filter.enableResultDeduplication(BARCODE | IMAGE, true);
        assertTrue(filter.isResultDeduplicationEnabled(IMAGE));
        assertFalse(filter.isResultDeduplicationEnabled(EnumCapturedResultItemType.CRIT_TEXT_LINE));
        List<List<String>> each = List.of(List.of("image", "A"), List.of("image", "B"), List.of("image", "C"));
        // Every frame's image counts as new, so nothing is dropped on the first pass.
        assertEquals(each, capture(filter, "A", "B", "C"), "each frame is an image of its own");
        // The same filter remembers the first pass, so every image and code is now a duplicate and
        // each result is empty.
        assertEquals(List.of(List.of(), List.of(), List.of()), capture(filter, "A", "B", "C"), "the same frames again");
        // A forget time of 0 forgets each item at once, so the third pass gives the full results
        // again.
        filter.setDuplicateForgetTime(BARCODE | IMAGE, 0);
        assertEquals(0, filter.getDuplicateForgetTime(IMAGE));
        assertEquals(each, capture(filter, "A", "B", "C"), "forgotten at once");
    }

    @Test
    void crossVerificationPassesACodeSeenInEnoughRecentFrames() throws Exception {
        MultiFrameResultCrossFilter filter = new MultiFrameResultCrossFilter();
        filter.enableResultCrossVerification(BARCODE, true);
        // Window 3, at least 2: A passes in frame 2 (seen in 2 of 2 frames) and again in frame 4
        // (frames 2 and 4 of the window 2 to 4); B, seen once, never passes.
        filter.setResultCrossVerificationCriteria(BARCODE, 3, 2);
        assertTrue(filter.isResultCrossVerificationEnabled(BARCODE));
        CrossVerificationCriteria criteria = filter.getResultCrossVerificationCriteria(BARCODE);
        assertEquals(3, criteria.frameWindow);
        assertEquals(2, criteria.minConsistentFrames);
        assertEquals(List.of(List.of(), List.of("A"), List.of(), List.of("A")), capture(filter, "A", "A", "B", "A"));

        filter = new MultiFrameResultCrossFilter();
        filter.enableResultCrossVerification(BARCODE, true);
        // With a window of 2, frame 4 sees only frames 3 and 4, with A in just one of them, so A
        // is held back.
        filter.setResultCrossVerificationCriteria(BARCODE, 2, 2);
        assertEquals(List.of(List.of(), List.of("A"), List.of(), List.of()), capture(filter, "A", "A", "B", "A"));
    }

    @Test
    void latestOverlappingKeepsTheCodesOfRecentFrames() throws Exception {
        MultiFrameResultCrossFilter filter = new MultiFrameResultCrossFilter();
        filter.enableLatestOverlapping(BARCODE, true);
        // Each result lists the current frame's codes first, then the codes of earlier frames
        // within the last 2. In frame 4, C is listed once and B has fallen out of the window.
        filter.setMaxOverlappingFrames(BARCODE, 2);
        assertTrue(filter.isLatestOverlappingEnabled(BARCODE));
        assertEquals(2, filter.getMaxOverlappingFrames(BARCODE));
        assertEquals(List.of(List.of("A"), List.of("B", "A"), List.of("C", "B"), List.of("C")),
                capture(filter, "A", "B", "C", "C"));

        filter = new MultiFrameResultCrossFilter();
        filter.enableLatestOverlapping(BARCODE, true);
        // With 3 frames kept, A from frame 1 drops out only in frame 4.
        filter.setMaxOverlappingFrames(BARCODE, 3);
        assertEquals(List.of(List.of("A"), List.of("B", "A"), List.of("C", "B", "A"), List.of("D", "C", "B")),
                capture(filter, "A", "B", "C", "D"));
    }
}
