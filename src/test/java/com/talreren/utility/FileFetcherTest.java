/*
 * Checks how a file fetcher hands out the pages of a source one ImageData at a time, each tagged
 * with its file path, zero-based page number and page count. The first test walks a two-page TIFF
 * on disk and then a single ImageData given directly. The second reads an in-memory PDF in a
 * chosen page order at a set resolution; a bad page number goes to the error listener and is
 * skipped, while a missing file throws from setFile.
 */
package com.talreren.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreren.Barcodes;
import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.FileImageTag;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.PDFReadingParameter;

import com.google.zxing.BarcodeFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileFetcherTest {
    @TempDir
    Path dir;

    /**
     * The tag of every fetched image is a file image tag; the width check tells the pages apart,
     * since page and path alone would pass for any page of the same file.
     */
    private static void assertPage(ImageData image, String path, int page, int pages, int width) {
        FileImageTag tag = (FileImageTag) image.getImageTag();
        assertEquals(path, tag.getFilePath());
        assertEquals(page, tag.getPageNumber());
        assertEquals(pages, tag.getTotalPages());
        assertEquals(width, image.getWidth());
    }

    @Test
    void givesEveryPageOfAFile() throws Exception {
        String path = Barcodes.write(dir, "two.tif", Barcodes.tiff(Barcodes.qrAndCode128("one", "ONE"),
                Barcodes.image(320, 240, Barcodes.code("two", BarcodeFormat.QR_CODE, 20, 20, 200, 200))));
        FileFetcher fetcher = new FileFetcher();
        fetcher.setFile(path);
        assertTrue(fetcher.hasNextImageToFetch());
        ImageData first = fetcher.getImage();
        assertPage(first, path, 0, 2, 640);
        // The second TIFF page is the 320 by 240 image, so its width differs from the first page's
        // 640.
        assertPage(fetcher.getImage(), path, 1, 2, 320);
        assertFalse(fetcher.hasNextImageToFetch());
        // Past the last page, getImage returns null rather than throwing.
        assertNull(fetcher.getImage());

        // An ImageData source has no path, so the tag's path is empty and it counts as one page of
        // one.
        fetcher.setFile(first);
        assertTrue(fetcher.hasNextImageToFetch());
        assertPage(fetcher.getImage(), "", 0, 1, 640);
        assertFalse(fetcher.hasNextImageToFetch());
    }

    @Test
    void pagesAndPdfResolutionAndErrors() throws Exception {
        byte[] pdf = Barcodes.pdf(Barcodes.image(100, 100), Barcodes.image(200, 100), Barcodes.image(300, 100));
        PDFReadingParameter parameter = new PDFReadingParameter();
        // 144 dpi is twice 72, so each page is twice as wide in pixels as the 72 dpi reading at
        // the end of the test.
        parameter.dpi = 144;
        FileFetcher fetcher = new FileFetcher(parameter);
        List<Integer> errors = new ArrayList<>();
        fetcher.setErrorListener((code, message) -> errors.add(code));
        fetcher.setPages(new int[] {2, 5, 0});
        fetcher.setFile(pdf);
        // Page 2 is the third page, 300 wide at 72 dpi, so 600 at 144 dpi; no error yet, because
        // page 5 has not been reached.
        assertPage(fetcher.getImage(), "", 2, 3, 600);
        assertTrue(errors.isEmpty());
        // Asking for the next image skips page 5 of a three-page file, reports it to the listener,
        // and returns page 0 (100 wide, so 200 here).
        assertPage(fetcher.getImage(), "", 0, 3, 200);
        assertEquals(List.of(EnumErrorCode.EC_PAGE_NUMBER_INVALID), errors, "page 5 is told of and skipped");
        assertFalse(fetcher.hasNextImageToFetch());

        parameter.dpi = 72;
        fetcher.setPDFReadingParameter(parameter);
        // Clearing the page list starts again from page 0 of the same file with the new
        // resolution, so page 0 comes out 100 wide at 72 dpi.
        fetcher.setPages(null);
        assertPage(fetcher.getImage(), "", 0, 3, 100);

        // A missing file fails at once in setFile, not on a later getImage.
        UtilityException e = assertThrows(UtilityException.class, () -> fetcher.setFile(dir.resolve("none.png").toString()));
        assertEquals(EnumErrorCode.EC_FILE_NOT_FOUND, e.getErrorCode());
    }
}
