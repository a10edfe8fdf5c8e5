/*
 * Runs CaptureVisionRouter on barcode images drawn by the Barcodes helper and checks what comes
 * back: texts, formats, locations and tags from a PNG file, BMP bytes and raw ImageData; every
 * page of TIFF and PDF input; template choice by name; error codes for missing files, non-image
 * bytes, short buffers and unknown pixel formats; and editing and cloning of items. texts reduces
 * a result to format-to-text pairs, and imageData turns a drawn image into the bytes of any pixel
 * format so each format can be fed to capture.
 */
package com.talreren.cvr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.talreren.Barcodes;
import com.talreren.core.EnumCapturedResultItemType;
import com.talreren.core.EnumErrorCode;
import com.talreren.core.EnumImagePixelFormat;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.FileImageTag;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.core.basic_structures.Point;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.basic_structures.Rect;
import com.talreren.dbr.BarcodeResultItem;
import com.talreren.dbr.DataMatrixDetails;
import com.talreren.dbr.EnumBarcodeFormat;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptureTest {
    @TempDir
    Path dir;

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own router.
     */
    private final CaptureVisionRouter router = new CaptureVisionRouter();

    private static Map<String, String> texts(CapturedResult result) {
        // Keyed by format string, so only one barcode per format survives; items that are not
        // barcodes, such as an original image, are skipped.
        Map<String, String> texts = new TreeMap<>();
        for (CapturedResultItem item : result.getItems()) {
            if (item instanceof BarcodeResultItem) {
                BarcodeResultItem b = (BarcodeResultItem) item;
                texts.put(b.getFormatString(), b.getText());
            }
        }
        return texts;
    }

    @Test
    void readsEveryBarcodeOfAnImageFromAFileItsBytesAndImageData() throws Exception {
        BufferedImage image = Barcodes.image(900, 520,
                Barcodes.code("QR text", BarcodeFormat.QR_CODE, 20, 20, 200, 200),
                Barcodes.code("CODE128-42", BarcodeFormat.CODE_128, 260, 60, 340, 120),
                Barcodes.code("Matrix 7", BarcodeFormat.DATA_MATRIX, 660, 30, 160, 160),
                Barcodes.code("PDF four one seven", BarcodeFormat.PDF_417, 20, 280, 400, 150),
                Barcodes.code("5901234123457", BarcodeFormat.EAN_13, 480, 300, 300, 140));
        String path = Barcodes.write(dir, "codes.png", Barcodes.encode(image, "png"));

        // A path to a PNG file on disk; the same picture is later given as BMP bytes and as
        // ImageData.
        CapturedResult result = router.capture(path);
        assertEquals(EnumErrorCode.EC_OK, result.getErrorCode());
        Map<String, String> expected = new TreeMap<>(Map.of("QR_CODE", "QR text", "CODE_128", "CODE128-42",
                "DATAMATRIX", "Matrix 7", "PDF417", "PDF four one seven", "EAN_13", "5901234123457"));
        assertEquals(expected, texts(result));

        BarcodeResultItem qr = null;
        // Walks the decoded barcodes once, keeping the QR item and checking the DataMatrix details
        // on the way.
        for (BarcodeResultItem b : result.getDecodedBarcodesResult().getItems()) {
            if (b.getFormat() == EnumBarcodeFormat.BF_QR_CODE) {
                qr = b;
            }
            if (b.getFormat() == EnumBarcodeFormat.BF_DATAMATRIX) {
                DataMatrixDetails d = (DataMatrixDetails) b.getDetails();
                // The DataMatrix of this short text is expected to be square, at least 10 modules
                // a side, with a single data region.
                assertTrue(d.rows >= 10 && d.rows == d.columns && d.dataRegionNumber == 1, d.rows + "x" + d.columns);
            }
        }
        // getBytes must give the text's UTF-8 bytes.
        assertArrayEquals("QR text".getBytes(StandardCharsets.UTF_8), qr.getBytes());
        Rect box = qr.getLocation().getBoundingRect();
        // ZXing's writer leaves a quiet zone inside the 200 x 200 square it was given.
        assertTrue(box.left >= 20 && box.left < 60 && box.right > 180 && box.right <= 220, box.left + ".." + box.right);
        assertTrue(box.top >= 20 && box.top < 60 && box.bottom > 180 && box.bottom <= 220, box.top + ".." + box.bottom);
        // The QR code was drawn upright, so its angle is expected to be 0.
        assertEquals(0, qr.getAngle());
        assertTrue(qr.getModuleSize() >= 5 && qr.getModuleSize() <= 9, "module size " + qr.getModuleSize());
        assertTrue(qr.getConfidence() >= 30);

        FileImageTag tag = (FileImageTag) result.getOriginalImageTag();
        assertEquals(path, tag.getFilePath());
        assertEquals(1, tag.getTotalPages());
        // The hash id is expected to be 32 characters, and the rotation matrix the identity of an
        // image read unrotated.
        assertEquals(32, result.getOriginalImageHashId().length());
        assertArrayEquals(new double[] {1, 0, 0, 0, 1, 0, 0, 0, 1}, result.getRotationTransformMatrix());

        assertEquals(expected, texts(router.capture(Barcodes.encode(image, "bmp"))));
        ImageData data = imageData(image, EnumImagePixelFormat.IPF_RGB_888);
        CapturedResult fromData = router.capture(data);
        assertEquals(expected, texts(fromData));
        // Raw pixels of the same picture must hash the same as the PNG file, so the hash follows
        // the pixels and not the form of the input.
        assertEquals(result.getOriginalImageHashId(), router.capture(imageData(image, EnumImagePixelFormat.IPF_RGB_888)).getOriginalImageHashId());
    }

    @Test
    void readsEveryPageOfATiffAndAPdf() throws Exception {
        BufferedImage one = Barcodes.qrAndCode128("page one", "P1");
        BufferedImage two = Barcodes.qrAndCode128("page two", "P2");
        String tiff = Barcodes.write(dir, "pages.tif", Barcodes.tiff(one, two));
        CapturedResult[] pages = router.captureMultiPages(tiff);
        // Two pages in, two results out, one per page in order.
        assertEquals(2, pages.length);
        assertEquals("page two", texts(pages[1]).get("QR_CODE"));
        FileImageTag tag = (FileImageTag) pages[1].getOriginalImageTag();
        assertEquals(tiff, tag.getFilePath());
        // Page numbers count from 0, so the second page is number 1 out of 2.
        assertEquals(1, tag.getPageNumber());
        assertEquals(2, tag.getTotalPages());

        CapturedResult[] pdf = router.captureMultiPages(Barcodes.pdf(one, two));
        assertEquals(2, pdf.length);
        assertEquals("P1", texts(pdf[0]).get("CODE_128"));
        assertEquals("page two", texts(pdf[1]).get("QR_CODE"));
        // Rendered at 300 dpi, a page 640 points wide is 2666 pixels wide.
        CapturedResult rendered = router.captureMultiPages(Barcodes.pdf(one), "ReadBarcodesAndOriginalImage")[0];
        // 640 / 72 * 300 = 2666.67, and the width comes out cut down to 2666.
        assertEquals(2666, ((OriginalImageResultItem) rendered.getItem(0)).getImageData().getWidth());
        // capture on a multi-page file reads only its first page.
        assertEquals("page one", texts(router.capture(tiff)).get("QR_CODE"));
    }

    @Test
    void templatesAreLookedUpByName() {
        BufferedImage image = Barcodes.qrAndCode128("named", "T1");
        ImageData data = imageData(image, EnumImagePixelFormat.IPF_RGB_888);
        // An empty template name reads both barcodes; ReadSingleBarcode stops at one.
        assertEquals(2, router.capture(data, "").getItemsCount());
        assertEquals(1, router.capture(data, "ReadSingleBarcode").getItemsCount());

        CapturedResult withImage = router.capture(data, "ReadBarcodesAndOriginalImage");
        assertEquals(3, withImage.getItemsCount());
        // With ReadBarcodesAndOriginalImage the original image comes first, before the two
        // barcodes, as a copy of the input's bytes.
        OriginalImageResultItem original = (OriginalImageResultItem) withImage.getItem(0);
        assertEquals(EnumCapturedResultItemType.CRIT_ORIGINAL_IMAGE, original.getType());
        ImageData copy = original.getImageData();
        assertEquals(640, copy.getWidth());
        assertArrayEquals(data.getBytes(), copy.getBytes());
        // The image data of a result item is read-only: setting its tag throws.
        assertThrows(UnsupportedOperationException.class, () -> copy.setImageTag(null));

        CapturedResult unknown = router.capture(data, "NoSuchTemplate");
        assertEquals(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, unknown.getErrorCode());
        assertEquals(0, unknown.getItemsCount());
        // An unknown template yields an error code, no items and no decoded-barcodes result at
        // all, rather than an empty one.
        assertNull(unknown.getDecodedBarcodesResult());
    }

    @Test
    void aMissingFileOrBytesThatAreNoImageGiveTheirErrors() {
        CapturedResult missing = router.capture(dir.resolve("none.png").toString());
        assertEquals(EnumErrorCode.EC_FILE_NOT_FOUND, missing.getErrorCode());
        // The error string names the missing file, and the items array is empty rather than null.
        assertTrue(missing.getErrorString().contains("none.png"));
        assertEquals(0, missing.getItems().length);
        // A missing file still gives one result for multi-page capture, not an empty array.
        assertEquals(1, router.captureMultiPages(dir.resolve("none.pdf").toString()).length);

        CapturedResult notImage = router.capture("no image at all".getBytes(StandardCharsets.UTF_8));
        assertEquals(EnumErrorCode.EC_IMAGE_READ_FAILED, notImage.getErrorCode());
        assertFalse(notImage.getErrorString().isEmpty());

        // A 100 x 100 image with stride 100 needs 10000 bytes; only 10 are given.
        ImageData tooShort = new ImageData(new byte[10], 100, 100, 100, EnumImagePixelFormat.IPF_GRAYSCALED, 0, null);
        assertEquals(EnumErrorCode.EC_IMAGE_DATA_INVALID, router.capture(tooShort).getErrorCode());
    }

    @Test
    void imageDataOfEveryPixelFormatIsReadAsGiven() {
        BufferedImage image = Barcodes.image(240, 240, Barcodes.code("format", BarcodeFormat.QR_CODE, 10, 10, 220, 220));
        int[] formats = {EnumImagePixelFormat.IPF_BINARY, EnumImagePixelFormat.IPF_BINARYINVERTED, EnumImagePixelFormat.IPF_GRAYSCALED,
            EnumImagePixelFormat.IPF_NV21, EnumImagePixelFormat.IPF_NV12, EnumImagePixelFormat.IPF_RGB_565, EnumImagePixelFormat.IPF_RGB_555,
            EnumImagePixelFormat.IPF_RGB_888, EnumImagePixelFormat.IPF_BGR_888, EnumImagePixelFormat.IPF_ARGB_8888,
            EnumImagePixelFormat.IPF_ABGR_8888, EnumImagePixelFormat.IPF_BINARY_8, EnumImagePixelFormat.IPF_BINARY_8_INVERTED};
        for (int format : formats) {
            CapturedResult result = router.capture(imageData(image, format));
            // Each format must yield exactly the QR text, with no extra barcode and none missing.
            assertEquals(Map.of("QR_CODE", "format"), texts(result), "pixel format " + format);
        }
        // 99 is no value of EnumImagePixelFormat, so its bytes per pixel are not supported.
        assertEquals(EnumErrorCode.EC_BPP_NOT_SUPPORTED, router.capture(new ImageData(new byte[100], 10, 10, 10, 99, 0, null)).getErrorCode());
    }

    @Test
    void anItemCanBeEditedAndCloned() throws Exception {
        CapturedResult result = router.capture(imageData(Barcodes.qrAndCode128("edit me", "E1"), EnumImagePixelFormat.IPF_RGB_888));
        BarcodeResultItem item = result.getDecodedBarcodesResult().getItem(0);
        // Changes made to the item afterwards must not reach the clone.
        BarcodeResultItem clone = (BarcodeResultItem) item.clone();
        assertNotSame(item, clone);
        assertEquals(item.getText(), clone.getText());

        item.setText("edited");
        item.setBytes(new byte[] {1, 2, 3});
        item.setLocation(new Quadrilateral(new Point(1, 2), new Point(3, 2), new Point(3, 4), new Point(1, 4)));
        assertEquals("edited", item.getText());
        assertArrayEquals(new byte[] {1, 2, 3}, item.getBytes());
        // The new quadrilateral is a 2 x 2 square, so its area is 4.
        assertEquals(4, item.getLocation().getArea());
        assertFalse(clone.getText().equals("edited"), "a clone keeps its own values");
        assertInstanceOf(BarcodeResultItem.class, clone);
    }

    /** The image's pixels in a pixel format of EnumImagePixelFormat. */
    static ImageData imageData(BufferedImage image, int format) {
        // Works out a bytes-per-pixel value and the stride from the format, then writes each pixel
        // in that format's layout.
        int w = image.getWidth();
        int h = image.getHeight();
        // getRGB fills argb row by row, w values a row, each as 0xAARRGGBB.
        int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
        int bpp;
        switch (format) {
            case EnumImagePixelFormat.IPF_BINARY:
            case EnumImagePixelFormat.IPF_BINARYINVERTED:
                // bpp 0 marks the bit-packed formats, which are laid out by bits rather than whole
                // bytes.
                bpp = 0;
                break;
            case EnumImagePixelFormat.IPF_RGB_565:
            case EnumImagePixelFormat.IPF_RGB_555:
                bpp = 2;
                break;
            case EnumImagePixelFormat.IPF_RGB_888:
            case EnumImagePixelFormat.IPF_BGR_888:
                bpp = 3;
                break;
            case EnumImagePixelFormat.IPF_ARGB_8888:
            case EnumImagePixelFormat.IPF_ABGR_8888:
                bpp = 4;
                break;
            default:
                // Grayscale, BINARY_8, BINARY_8_INVERTED and the luma plane of NV21 and NV12 take
                // one byte a pixel.
                bpp = 1;
        }
        // Bit-packed rows round up to whole bytes: 240 pixels give 30 bytes, 10 give 2.
        int stride = bpp == 0 ? (w + 7) / 8 : w * bpp;
        boolean yuv = format == EnumImagePixelFormat.IPF_NV21 || format == EnumImagePixelFormat.IPF_NV12;
        // NV21 and NV12 add a chroma plane of half the rows: 240 x 240 gives 57600 + 28800 bytes.
        byte[] b = new byte[stride * h + (yuv ? stride * (h / 2) : 0)];
        if (yuv) {
            // Gray pixels: the chroma planes hold 128.
            java.util.Arrays.fill(b, stride * h, b.length, (byte) 128);
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = argb[y * w + x];
                int r = p >> 16 & 0xFF;
                int g = p >> 8 & 0xFF;
                int bl = p & 0xFF;
                // For the black-and-white drawings used here the mean is 0 or 255.
                int gray = (r + g + bl) / 3;
                // Byte offset of the pixel; the bit-packed formats ignore it and address bytes by
                // x / 8 instead.
                int at = y * stride + x * bpp;
                switch (format) {
                    case EnumImagePixelFormat.IPF_BINARY:
                    case EnumImagePixelFormat.IPF_BINARYINVERTED:
                        // IPF_BINARY sets the bit for a light pixel, IPF_BINARYINVERTED for a dark
                        // one; pixel x = 9 falls in byte 1 under mask 0x40, the first pixel of
                        // each byte taking the high bit.
                        if ((gray > 127) == (format == EnumImagePixelFormat.IPF_BINARY)) {
                            b[y * stride + x / 8] |= (byte) (0x80 >> (x % 8));
                        }
                        break;
                    case EnumImagePixelFormat.IPF_BINARY_8_INVERTED:
                        b[at] = (byte) (255 - gray);
                        break;
                    case EnumImagePixelFormat.IPF_RGB_565: {
                        // Keeps the top 5, 6 and 5 bits; white gives 0xFFFF, stored low byte
                        // first.
                        int v = (r >> 3) << 11 | (g >> 2) << 5 | bl >> 3;
                        b[at] = (byte) v;
                        b[at + 1] = (byte) (v >> 8);
                        break;
                    }
                    case EnumImagePixelFormat.IPF_RGB_555: {
                        // Five bits a channel with the top bit clear; white gives 0x7FFF, low byte
                        // first.
                        int v = (r >> 3) << 10 | (g >> 3) << 5 | bl >> 3;
                        b[at] = (byte) v;
                        b[at + 1] = (byte) (v >> 8);
                        break;
                    }
                    case EnumImagePixelFormat.IPF_RGB_888:
                        b[at] = (byte) r;
                        b[at + 1] = (byte) g;
                        b[at + 2] = (byte) bl;
                        break;
                    case EnumImagePixelFormat.IPF_BGR_888:
                        b[at] = (byte) bl;
                        b[at + 1] = (byte) g;
                        b[at + 2] = (byte) r;
                        break;
                    case EnumImagePixelFormat.IPF_ARGB_8888:
                        // Alpha is written as 255, fully opaque.
                        b[at] = (byte) 255;
                        b[at + 1] = (byte) r;
                        b[at + 2] = (byte) g;
                        b[at + 3] = (byte) bl;
                        break;
                    case EnumImagePixelFormat.IPF_ABGR_8888:
                        b[at] = (byte) 255;
                        b[at + 1] = (byte) bl;
                        b[at + 2] = (byte) g;
                        b[at + 3] = (byte) r;
                        break;
                    default:
                        // For NV21 and NV12 only the luma plane is written here; the chroma plane
                        // keeps its 128s.
                        b[at] = (byte) gray;
                }
            }
        }
        return new ImageData(b, w, h, stride, format, 0, null);
    }
}
