/*
 * Round-trips colour and gray images through files, byte arrays and Base64 strings in PNG, BMP,
 * PDF and JPEG, and checks the size and pixels that come back. It also covers reading only the
 * first page of multi-page TIFF and PDF input, and the error code of each UtilityException for bad
 * input, unknown formats and an existing target file.
 */
package com.talreren.utility;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreren.Barcodes;
import com.talreren.core.EnumErrorCode;
import com.talreren.core.EnumImageFileFormat;
import com.talreren.core.basic_structures.ImageData;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class ImageIOTest {
    @TempDir
    Path dir;

    private final ImageIO io = new ImageIO();

    /** A 24x16 image of distinct colours. */
    private static ImageData picture() {
        int[] rgb = new int[24 * 16];
        for (int i = 0; i < rgb.length; i++) {
            int x = i % 24;
            int y = i / 24;
            // Every channel stays within a byte (red at most 230, green at most 225, blue at most
            // (23 + 15) * 5 = 190), so no value spills into the next channel.
            rgb[i] = (x * 10) << 16 | (y * 15) << 8 | (x + y) * 5;
        }
        return Pixels.color(24, 16, rgb);
    }

    /** A 24x16 gray image whose level is 10 x + y. */
    private static ImageData grayPicture() {
        int[] levels = new int[24 * 16];
        for (int i = 0; i < levels.length; i++) {
            // The highest level is 10 * 23 + 15 = 245, which still fits in a byte.
            levels[i] = 10 * (i % 24) + i / 24;
        }
        return Pixels.gray(24, 16, levels);
    }

    /**
     * Compares the width, the height and every pixel, so a format that changes the size or the
     * pixel layout fails here with the how label.
     */
    private static void assertSame(int[] expected, ImageData read, String how) {
        assertEquals(24, read.getWidth(), how);
        assertEquals(16, read.getHeight(), how);
        assertArrayEquals(expected, Pixels.rgb(read), how);
    }

    @Test
    void roundTripsThroughFileMemoryAndBase64KeepThePixels() throws Exception {
        // names and formats are parallel; saveToFile picks the format from the file extension, and
        // the memory and Base64 calls take the matching format code.
        String[] names = {"png", "bmp", "pdf"};
        int[] formats = {EnumImageFileFormat.IFF_PNG, EnumImageFileFormat.IFF_BMP, EnumImageFileFormat.IFF_PDF};
        // Gray images keep their own levels, as colour images keep their colours.
        for (ImageData picture : new ImageData[] {picture(), grayPicture()}) {
            int[] expected = Pixels.rgb(picture);
            for (int i = 0; i < formats.length; i++) {
                String path = dir.resolve("picture." + names[i]).toString();
                io.saveToFile(picture, path);
                // The lossless formats, PDF among them, must give back exactly the same pixels
                // through all three paths.
                assertSame(expected, io.readFromFile(path), "file " + names[i]);
                assertSame(expected, io.readFromMemory(io.saveToMemory(picture, formats[i])), "memory " + names[i]);
                assertSame(expected, io.readFromBase64String(io.saveToBase64String(picture, formats[i])), "base64 " + names[i]);
            }
            // JPEG loses a little: the size stays, the pixels stay close.
            byte[] jpeg = io.saveToMemory(picture, EnumImageFileFormat.IFF_JPEG);
            // A JPEG stream always begins with the byte 0xFF.
            assertEquals((byte) 0xFF, jpeg[0]);
            ImageData read = io.readFromFile(Barcodes.write(dir, "picture.jpg", jpeg));
            assertEquals(24, read.getWidth());
            int[] got = Pixels.rgb(read);
            long error = 0;
            for (int i = 0; i < got.length; i++) {
                // Shifts of 0, 8 and 16 pick out blue, green and red, so the error sums all three
                // channels.
                for (int shift = 0; shift <= 16; shift += 8) {
                    error += Math.abs((got[i] >> shift & 0xFF) - (expected[i] >> shift & 0xFF));
                }
            }
            // The limit is a mean absolute error below 10 per channel; for 24 * 16 = 384 pixels
            // that is 11520 in total.
            assertTrue(error < 10 * 3 * got.length, "mean error " + error / (3.0 * got.length));
            // Saving must not change the pixels of the image that was saved.
            assertArrayEquals(expected, Pixels.rgb(picture), "the saved image is unchanged");
        }
        // A 16-bit gray PNG is read to 8 bits.
        BufferedImage deep = new BufferedImage(1, 1, BufferedImage.TYPE_USHORT_GRAY);
        // 0x80FF is a 16-bit level whose high byte is 0x80, so reading it to 8 bits gives 128.
        deep.getRaster().setSample(0, 0, 0, 0x80FF);
        assertArrayEquals(new int[] {128}, Pixels.levels(io.readFromMemory(Barcodes.encode(deep, "png"))));
    }

    @Test
    void readsTheFirstPageOfTiffAndPdf() throws Exception {
        BufferedImage first = Barcodes.image(60, 40);
        BufferedImage second = Barcodes.image(90, 70);
        // Only the first of the two TIFF frames is read, so the size is the 60 by 40 page.
        ImageData tiff = io.readFromMemory(Barcodes.tiff(first, second));
        assertEquals(60, tiff.getWidth());
        assertEquals(40, tiff.getHeight());
        // PDF pages are read at 300 dpi: a 72 by 48 point page is 300 by 200 pixels.
        ImageData pdf = io.readFromMemory(Barcodes.pdf(Barcodes.image(72, 48), second));
        assertEquals(300, pdf.getWidth());
        assertEquals(200, pdf.getHeight());
        assertEquals(0xFFFFFF, Pixels.rgb(pdf)[0]);
    }

    /**
     * Runs the call, expects a UtilityException and compares its error code.
     */
    private static void assertCode(int code, Executable call) {
        assertEquals(code, assertThrows(UtilityException.class, call).getErrorCode());
    }

    @Test
    void badInputAndUnknownFormatsAreUtilityExceptions() throws Exception {
        ImageData picture = picture();
        assertCode(EnumErrorCode.EC_FILE_NOT_FOUND, () -> io.readFromFile(dir.resolve("none.png").toString()));
        // Four bytes of no known image format fail in reading, not as a missing file.
        assertCode(EnumErrorCode.EC_IMAGE_READ_FAILED, () -> io.readFromMemory(new byte[] {1, 2, 3, 4}));
        // A well-formed Base64 string whose bytes are no image fails in the same way as bad raw
        // bytes.
        assertCode(EnumErrorCode.EC_IMAGE_READ_FAILED, () -> io.readFromBase64String("bm8gaW1hZ2U="));
        // 9 is not a format code that saveToMemory accepts.
        assertCode(EnumErrorCode.EC_FILE_TYPE_NOT_SUPPORTED, () -> io.saveToMemory(picture, 9));
        assertCode(EnumErrorCode.EC_FILE_TYPE_NOT_SUPPORTED, () -> io.saveToFile(picture, dir.resolve("p.xyz").toString()));
        // A 5 by 5 gray image holding only two bytes fails as invalid image data, not in the
        // encoder.
        assertCode(EnumErrorCode.EC_IMAGE_DATA_INVALID, () -> io.saveToMemory(Pixels.gray(5, 5, 1, 2), EnumImageFileFormat.IFF_PNG));

        // An existing file stays unless overwriting is asked for.
        String path = Barcodes.write(dir, "old.png", new byte[] {7});
        // With overwriting off, an existing file makes saveToFile fail, and the check below shows
        // its one byte is left as it was.
        assertCode(EnumErrorCode.EC_FILE_ALREADY_EXISTS, () -> io.saveToFile(picture, path, false));
        assertArrayEquals(new byte[] {7}, Files.readAllBytes(Path.of(path)));
        // With overwriting on, the same path is replaced by a readable 24-pixel-wide image.
        io.saveToFile(picture, path, true);
        assertEquals(24, io.readFromFile(path).getWidth());
    }
}
