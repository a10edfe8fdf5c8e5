/*
 * Tests a directory fetcher used as an image source. It should deliver matching image files in
 * name order, optionally from subdirectories. It reports missing files and bad page numbers to an
 * error listener, and it can be stopped and restarted. A background fetch fills a buffer, so
 * next() polls getImage until an image appears. A single fetcher is reused after stopFetching by
 * calling setDirectory again.
 */
package com.talreren.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreren.Barcodes;
import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.FileImageTag;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryFetcherTest {
    @TempDir
    Path dir;

    /** The next image the source gives, waited for. */
    static ImageData next(ImageSourceAdapter source) throws InterruptedException {
        // getImage returns null until an image is buffered, so this polls every 5 ms, and the
        // 30-second deadline turns a hang into a test failure.
        long end = System.currentTimeMillis() + 30_000;
        ImageData image;
        while ((image = source.getImage()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertNotNull(image, "no image came");
        return image;
    }

    private String png(String name, int width) throws Exception {
        // Each image's width identifies it, for example d.png with width 40.
        return Barcodes.write(dir, name, Barcodes.encode(Barcodes.image(width, 50), "png"));
    }

    private static String path(ImageData image) {
        return ((FileImageTag) image.getImageTag()).getFilePath();
    }

    @Test
    void fetchesTheMatchingFilesInNameOrder() throws Exception {
        // The files are written in the order b, a, c to show that delivery follows name order, not
        // creation order.
        String b = png("b.png", 20);
        String a = png("a.png", 10);
        String c = png("c.png", 30);
        Barcodes.write(dir, "notes.txt", "not an image".getBytes());
        String d = png("sub/d.png", 40);

        DirectoryFetcher fetcher = new DirectoryFetcher();
        // This fetch is not recursive and matches only *.png, so notes.txt and sub/d.png are
        // skipped.
        fetcher.setDirectory(dir.toString(), "*.png", false);
        fetcher.startFetching();
        for (String expected : new String[] {a, b, c}) {
            assertEquals(expected, path(next(fetcher)));
        }
        fetcher.stopFetching();
        assertFalse(fetcher.hasNextImageToFetch());
        assertTrue(fetcher.isBufferEmpty());

        // Patterns are separated by ';', and *.PNG matches .png files. With recursion, sub/d.png
        // comes after the top-level files, and notes.txt yields no image.
        fetcher.setDirectory(dir.toString(), "*.txt;*.PNG", true);
        fetcher.startFetching();
        for (String expected : new String[] {a, b, c}) {
            assertEquals(expected, path(next(fetcher)));
        }
        ImageData last = next(fetcher);
        assertEquals(d, path(last));
        assertEquals(40, last.getWidth());
        fetcher.stopFetching();
    }

    @Test
    void missingFilesAndPagesAreToldAndStopHalts() throws Exception {
        String a = png("a.png", 10);
        // A two-page TIFF with page widths 20 and 25.
        String t = Barcodes.write(dir, "b.tif", Barcodes.tiff(Barcodes.image(20, 50), Barcodes.image(25, 50)));
        String c = png("c.png", 30);
        DirectoryFetcher fetcher = new DirectoryFetcher();
        List<String> errors = new CopyOnWriteArrayList<>();
        fetcher.setErrorListener((code, message) -> errors.add(code + " " + message));
        fetcher.setDirectory(dir.toString());
        // a.png is deleted after setDirectory, so reading it later reports EC_FILE_NOT_FOUND.
        Files.delete(Path.of(a));
        // Page 1 of the TIFF is the width-25 page, so pages count from 0, and single-page c.png
        // has no page 1, which gives EC_PAGE_NUMBER_INVALID.
        fetcher.setPages(new int[] {1});
        fetcher.startFetching();
        ImageData page = next(fetcher);
        assertEquals(t, path(page));
        assertEquals(1, ((FileImageTag) page.getImageTag()).getPageNumber());
        assertEquals(25, page.getWidth());
        long end = System.currentTimeMillis() + 30_000;
        // Waits until the fetcher has nothing left, so both errors have been reported before they
        // are counted.
        while (fetcher.hasNextImageToFetch() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertFalse(fetcher.hasNextImageToFetch());
        assertEquals(2, errors.size(), errors.toString());
        assertTrue(errors.get(0).startsWith(EnumErrorCode.EC_FILE_NOT_FOUND + " ") && errors.get(0).contains(a));
        assertTrue(errors.get(1).startsWith(EnumErrorCode.EC_PAGE_NUMBER_INVALID + " ") && errors.get(1).contains(c));

        fetcher.setPages(null);
        fetcher.setDirectory(dir.toString(), "*.png;*.tif", false);
        // The long interval keeps the second TIFF page from being fetched before stopFetching, so
        // work remains while the buffer is empty.
        fetcher.setImageFetchInterval(60_000);
        fetcher.startFetching();
        assertEquals(t, path(next(fetcher)));
        fetcher.stopFetching();
        assertTrue(fetcher.hasNextImageToFetch(), "stopped with pages left");
        assertEquals(0, fetcher.getImageCount());
        fetcher.startFetching();
        // Restarting resumes at the TIFF's page 1 instead of starting over.
        assertEquals(1, ((FileImageTag) next(fetcher).getImageTag()).getPageNumber());
        fetcher.stopFetching();
    }
}
