/*
 * Checks the image processor on tiny gray and colour images whose expected pixels can be worked
 * out by hand. The tests cover cropping by a rect or a quadrilateral, deskewing a quadrilateral
 * onto a rectangle, brightness, contrast, filters, gray conversion and global and local
 * binarization. They also check the error codes for bad rects, quadrilaterals and parameters, and
 * end with a binarized barcode that is saved as PNG and still decodes.
 */
package com.talreren.utility;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.talreren.Barcodes;
import com.talreren.core.EnumErrorCode;
import com.talreren.core.EnumImagePixelFormat;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Point;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.basic_structures.Rect;
import com.talreren.cvr.CaptureVisionRouter;
import com.talreren.dbr.BarcodeResultItem;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class ImageProcessorTest {
    @TempDir
    Path dir;

    private final ImageProcessor processor = new ImageProcessor();

    /** A 5x4 gray image whose level is 10 y + x. */
    private static ImageData grid() {
        int[] v = new int[20];
        for (int i = 0; i < 20; i++) {
            // Row 0 holds 0 to 4, row 1 holds 10 to 14, and so on down to row 3 with 30 to 34, so
            // every level shows its own position.
            v[i] = 10 * (i / 5) + i % 5;
        }
        return Pixels.gray(5, 4, v);
    }

    /**
     * Takes four x, y pairs in order, which is the order of the quadrilateral's corners.
     */
    private static Quadrilateral quad(int... xy) {
        return new Quadrilateral(new Point(xy[0], xy[1]), new Point(xy[2], xy[3]), new Point(xy[4], xy[5]), new Point(xy[6], xy[7]));
    }

    private static void assertImage(int width, int height, int[] levels, ImageData image) {
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        assertArrayEquals(levels, Pixels.levels(image));
    }

    @Test
    void cropsByRectAndByQuad() throws Exception {
        ImageData grid = grid();
        // Rect(top, left, right, bottom), both ends included.
        ImageData cropped = processor.cropImage(grid, new Rect(1, 1, 3, 2));
        assertEquals(EnumImagePixelFormat.IPF_GRAYSCALED, cropped.getImagePixelFormat());
        assertImage(3, 2, new int[] {11, 12, 13, 21, 22, 23}, cropped);
        assertArrayEquals(Pixels.levels(grid()), Pixels.levels(grid), "the input is unchanged");

        // A diamond keeps its bounding box, white outside it and its edges kept.
        int[] flat = new int[25];
        int[] diamond = new int[25];
        for (int i = 0; i < 25; i++) {
            flat[i] = 50;
            // A pixel is inside when its distance |dx| + |dy| from the centre (2,2) is at most 2;
            // the four corner regions, such as (0,0) at distance 4, come out white.
            diamond[i] = Math.abs(i % 5 - 2) + Math.abs(i / 5 - 2) <= 2 ? 50 : 255;
        }
        // The corners (2,0), (4,2), (2,4) and (0,2) are the diamond's tips, so its bounding box is
        // the whole 5 by 5 image.
        assertImage(5, 5, diamond, processor.cropImage(Pixels.gray(5, 5, flat), quad(2, 0, 4, 2, 2, 4, 0, 2)));
    }

    @Test
    void cropAndDeskewMapsTheQuadOntoARectangle() throws Exception {
        // Starting at the region's top right turns it a quarter: its own size is 2 by 3.
        assertImage(2, 3, new int[] {13, 23, 12, 22, 11, 21}, processor.cropAndDeskewImage(grid(), quad(3, 1, 3, 2, 1, 2, 1, 1)));
        // The whole grid sampled to 3 by 2, with a padding of 1 that lies outside the image.
        int w = 255;
        // The three columns sample x = 0, 2, 4 and the two rows sample y = 0, 3, giving 0 2 4 and
        // 30 32 34. One white pixel of padding on every side makes the result 5 by 4.
        assertImage(5, 4, new int[] {w, w, w, w, w, w, 0, 2, 4, w, w, 30, 32, 34, w, w, w, w, w, w},
                processor.cropAndDeskewImage(grid(), quad(0, 0, 4, 0, 4, 3, 0, 3), 3, 2, 1));
    }

    @Test
    void brightnessAndContrastClampThePixels() {
        ImageData levels = Pixels.gray(4, 1, 0, 100, 200, 250);
        // 20 percent of full scale is 51.
        assertImage(4, 1, new int[] {51, 151, 251, 255}, processor.adjustBrightness(levels, 20));
        // -100 percent subtracts 255, so every level clamps to 0.
        assertImage(4, 1, new int[] {0, 0, 0, 0}, processor.adjustBrightness(levels, -100));
        // 50 more contrast spreads the levels from 128 by half again.
        assertImage(4, 1, new int[] {0, 86, 236, 255}, processor.adjustContrast(levels, 50));
        // -100 percent contrast takes away the whole distance from 128, so every pixel becomes
        // 128.
        assertImage(4, 1, new int[] {128, 128, 128, 128}, processor.adjustContrast(levels, -100));
        // On a colour image each channel gains 51: red 0x19 = 25 becomes 76 = 0x4C, and green and
        // blue go from 0 to 0x33.
        assertArrayEquals(new int[] {0x4C3333}, Pixels.rgb(processor.adjustBrightness(Pixels.color(1, 1, 0x190000), 20)));
    }

    @Test
    void filtersSharpenHighPassAndSmooth() {
        // One brighter pixel, 150, in the middle of a 3x3 field of 100.
        ImageData spot = Pixels.gray(3, 3, 100, 100, 100, 100, 150, 100, 100, 100, 100);
        // Each side neighbour of the spot drops by exactly the 50 the spot stands above it, the
        // corners, which do not touch it side-on, stay at 100, and the spot itself clamps to 255.
        assertImage(3, 3, new int[] {100, 50, 100, 50, 255, 50, 100, 50, 100}, processor.filterImage(spot, EnumFilterType.FT_SHARPEN));
        // A flat area passes nothing and comes out 0; only the spot is left, clamped to 255.
        assertImage(3, 3, new int[] {0, 0, 0, 0, 255, 0, 0, 0, 0}, processor.filterImage(spot, EnumFilterType.FT_HIGH_PASS));
        // The spot's extra 50 spreads as 1/16 to the corners (103), 2/16 to the side pixels (106)
        // and 4/16 at the centre (112.5, rounded to 113).
        assertImage(3, 3, new int[] {103, 106, 103, 106, 113, 106, 103, 106, 103}, processor.filterImage(spot, EnumFilterType.FT_SMOOTH));
    }

    @Test
    void grayByDefaultAndGivenWeights() {
        // The first pixel has red 200, green 100 and blue 50; the second is pure blue 255.
        ImageData color = Pixels.color(2, 1, 0xC86432, 0x0000FF);
        ImageData gray = processor.convertToGray(color);
        assertEquals(EnumImagePixelFormat.IPF_GRAYSCALED, gray.getImagePixelFormat());
        // The results match the common weights 0.299, 0.587 and 0.114: 59.8 + 58.7 + 5.7 = 124.2
        // gives 124, and 255 * 0.114 = 29.07 gives 29.
        assertArrayEquals(new int[] {124, 29}, Pixels.levels(gray));
        assertArrayEquals(new int[] {200, 0}, Pixels.levels(processor.convertToGray(color, 1, 0, 0)));
        // Half of the blue only: 50 * 0.5 = 25, and 255 * 0.5 = 127.5, rounded to 128.
        assertArrayEquals(new int[] {25, 128}, Pixels.levels(processor.convertToGray(color, 0, 0, 0.5f)));
    }

    @Test
    void binaryGlobalAndLocal() {
        ImageData levels = Pixels.gray(4, 1, 30, 60, 200, 220);
        ImageData binary = processor.convertToBinaryGlobal(levels);
        assertEquals(EnumImagePixelFormat.IPF_BINARY_8, binary.getImagePixelFormat());
        assertArrayEquals(new int[] {0, 0, 255, 255}, Pixels.levels(binary));
        // With threshold 0, only a level of 0 stays black, so a level equal to the threshold goes
        // black and 1 already turns white.
        assertArrayEquals(new int[] {0, 255, 255}, Pixels.levels(processor.convertToBinaryGlobal(Pixels.gray(3, 1, 0, 1, 255), 0, false)));
        // Inverting swaps the result, so the levels above 100 go black.
        assertArrayEquals(new int[] {255, 255, 0, 0}, Pixels.levels(processor.convertToBinaryGlobal(levels, 100, true)));
        // 200 is at the threshold and goes black; only 220 is above it.
        assertArrayEquals(new int[] {0, 0, 0, 255}, Pixels.levels(processor.convertToBinaryGlobal(levels, 200, false)));

        // Light rising from left to right, with two marks 40 darker than where they lie: only the
        // marks go black, where one threshold for the whole image would fail.
        ImageData shaded = Pixels.gray(10, 1, 100, 110, 80, 130, 140, 150, 160, 130, 180, 190);
        int b = 0;
        int w = 255;
        int[] marks = {w, w, b, w, w, w, w, b, w, w};
        assertArrayEquals(marks, Pixels.levels(processor.convertToBinaryLocal(shaded)));
        // Explicit arguments of 3 and 5, not inverted, give the same marks as the defaults.
        assertArrayEquals(marks, Pixels.levels(processor.convertToBinaryLocal(shaded, 3, 5, false)));
        // Inverting flips every pixel of the local result.
        assertArrayEquals(new int[] {b, b, w, b, b, b, b, w, b, b}, Pixels.levels(processor.convertToBinaryLocal(shaded, 3, 5, true)));
    }

    private static void assertCode(int code, Executable call) {
        assertEquals(code, assertThrows(UtilityException.class, call).getErrorCode());
    }

    @Test
    void badRectsQuadsAndImagesFail() {
        ImageData grid = grid();
        // A right of 5 lies beyond the last column, 4, of the 5-wide grid.
        assertCode(EnumErrorCode.EC_RECT_INVALID, () -> processor.cropImage(grid, new Rect(0, 3, 5, 1)));
        // The top, 2, lies below the bottom, 1.
        assertCode(EnumErrorCode.EC_RECT_INVALID, () -> processor.cropImage(grid, new Rect(2, 0, 4, 1)));
        assertCode(EnumErrorCode.EC_NULL_POINTER, () -> processor.cropImage(null, new Rect(0, 0, 1, 1)));
        // The four points lie on one line, so they enclose no area.
        Quadrilateral line = quad(0, 0, 1, 1, 2, 2, 3, 3);
        assertCode(EnumErrorCode.EC_QUADRILATERAL_INVALID, () -> processor.cropImage(grid, line));
        assertCode(EnumErrorCode.EC_QUADRILATERAL_INVALID, () -> processor.cropAndDeskewImage(grid, line));
        // -1 is not a valid target width for the deskewed image.
        assertCode(EnumErrorCode.EC_PARAMETER_VALUE_INVALID,
                () -> processor.cropAndDeskewImage(grid, quad(0, 0, 4, 0, 4, 3, 0, 3), -1, 2, 0));
        // The methods that declare no exception give null.
        assertNull(processor.filterImage(grid, 7));
        // A 5 by 5 gray image holding a single byte gives null rather than an exception.
        assertNull(processor.adjustBrightness(Pixels.gray(5, 5, 1), 10));
    }

    @Test
    void aBinarizedBarcodeSavedAsPngIsBlackAndWhiteAndStillReads() throws Exception {
        ImageIO io = new ImageIO();
        String png = Barcodes.write(dir, "codes.png", Barcodes.encode(Barcodes.qrAndCode128("QR here", "C128-5"), "png"));
        // Read, made gray, then binarized with the default global threshold.
        ImageData binary = processor.convertToBinaryGlobal(processor.convertToGray(io.readFromFile(png)));
        String saved = dir.resolve("binary.png").toString();
        io.saveToFile(binary, saved);

        ImageData read = io.readFromFile(saved);
        for (int level : Pixels.levels(read)) {
            // A level is 0 or 255 only when it is divisible by 255.
            assertEquals(0, level % 255, "only black and white");
        }
        Set<String> texts = new HashSet<>();
        // The binarized PNG must still decode both the QR code and the Code 128 code.
        for (BarcodeResultItem item : new CaptureVisionRouter().capture(read).getDecodedBarcodesResult().getItems()) {
            texts.add(item.getText());
        }
        assertEquals(Set.of("QR here", "C128-5"), texts);
    }
}
