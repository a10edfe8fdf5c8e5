/*
 * Stand-in for the native engine, which can't be had: reading one image with a template.
 */
package com.talreren.engine;

import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.talreren.core.EnumCapturedResultItemType;
import com.talreren.core.EnumErrorCode;
import com.talreren.core.EnumImagePixelFormat;
import com.talreren.core.EnumIntermediateResultUnitType;
import com.talreren.core.EnumRegionObjectElementType;
import com.talreren.core.EnumTransformMatrixType;
import com.talreren.core.basic_structures.ImageData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The capture pipeline: the original image item; the colour image and the scaled one (the same);
 * the grayscale image of the template's region of interest and its transformed, enhanced and
 * texture-removed stages (each the one before), the region of interest as the predetected region,
 * the binary image and its texture- and text-removed stages; barcode reading on the last grayscale
 * stage, a candidate zone round each barcode, the localized barcodes, each one's part of the
 * grayscale image as its scaled, deformation-resisted and complemented image, and the decoded ones
 * that the template's rules keep; the result. It detects no texture, contours, line segments, text
 * zones or short lines: those units hold what the hooks add. Each stage hands its unit to the
 * router's intermediate result receivers, and the next stage works on what they left in it.
 */
public final class Pipeline {
    /** The task that reads barcodes, as items and intermediate results name it. */
    public static final String TASK = "task-read-barcodes";
    /** The region of interest's definition, as items name it. */
    public static final String ROI = "roi-read-barcodes";

    private Pipeline() {
    }

    /** Reads the image with the router's template of that name (null for the default). */
    public static Result capture(Router router, Img img, String templateName) {
        Result result = new Result();
        result.hashId = hashId(img);
        result.tag = Img.copyTag(img.tag);
        Template t;
        try {
            t = router.templates.get(templateName);
        } catch (Failure f) {
            result.fail(f);
            return result;
        }
        router.intermediate.keep(result.hashId, img);
        long start = System.nanoTime();
        if (t.outputOriginalImage != 0) {
            Item original = new Item(EnumCapturedResultItemType.CRIT_ORIGINAL_IMAGE);
            original.image = img;
            result.add(original);
        }
        Intermediate.Pass pass = router.intermediate.pass(result.hashId, img.tag);
        try {
            Unit colour = pass.unit(EnumIntermediateResultUnitType.IRUT_COLOUR_IMAGE, img, 0, 0);
            Img scaled = pass.image(EnumIntermediateResultUnitType.IRUT_SCALED_COLOUR_IMAGE, colour).image;
            int[] roi = roi(t, scaled);
            Unit gray = pass.unit(EnumIntermediateResultUnitType.IRUT_GRAYSCALE_IMAGE, gray(scaled, roi), roi[0], roi[1]);
            Unit transformed = pass.image(EnumIntermediateResultUnitType.IRUT_TRANSFORMED_GRAYSCALE_IMAGE, gray);
            Unit enhanced = pass.image(EnumIntermediateResultUnitType.IRUT_ENHANCED_GRAYSCALE_IMAGE, transformed);
            Region predetected = new Region(EnumRegionObjectElementType.ROET_PREDETECTED_REGION);
            predetected.location = new int[] {roi[0], roi[1], roi[2], roi[1], roi[2], roi[3], roi[0], roi[3]};
            predetected.image = img;
            pass.elements(EnumIntermediateResultUnitType.IRUT_PREDETECTED_REGIONS, predetected);
            // The binary images are made only for the receivers that observe one of them.
            boolean binaries = pass.wanted(EnumIntermediateResultUnitType.IRUT_BINARY_IMAGE,
                    EnumIntermediateResultUnitType.IRUT_TEXTURE_REMOVED_BINARY_IMAGE,
                    EnumIntermediateResultUnitType.IRUT_TEXT_REMOVED_BINARY_IMAGE);
            Unit binary = binaries ? pass.unit(EnumIntermediateResultUnitType.IRUT_BINARY_IMAGE, binary(enhanced.image),
                    enhanced.dx, enhanced.dy) : null;
            pass.elements(EnumIntermediateResultUnitType.IRUT_TEXTURE_DETECTION_RESULT);
            Unit textureRemoved = pass.image(EnumIntermediateResultUnitType.IRUT_TEXTURE_REMOVED_GRAYSCALE_IMAGE, enhanced);
            Unit textureRemovedBinary = binaries
                    ? pass.image(EnumIntermediateResultUnitType.IRUT_TEXTURE_REMOVED_BINARY_IMAGE, binary) : null;
            pass.elements(EnumIntermediateResultUnitType.IRUT_CONTOURS);
            pass.elements(EnumIntermediateResultUnitType.IRUT_LINE_SEGMENTS);
            pass.elements(EnumIntermediateResultUnitType.IRUT_TEXT_ZONES);
            if (binaries) {
                pass.image(EnumIntermediateResultUnitType.IRUT_TEXT_REMOVED_BINARY_IMAGE, textureRemovedBinary);
            }
            List<Item> found = Decoder.read(textureRemoved.image, t.barcodeFormatIds);
            double[] toOriginal = textureRemoved.matrix(EnumTransformMatrixType.TMT_LOCAL_TO_ORIGINAL_IMAGE);
            List<int[]> boxes = new ArrayList<>();
            Region[] zones = new Region[found.size()];
            for (int i = 0; i < zones.length; i++) {
                Item item = found.get(i);
                boxes.add(box(item.location, textureRemoved.image));
                item.location = Region.transform(item.location, toOriginal);
                item.image = img;
                zones[i] = zone(item);
            }
            pass.elements(EnumIntermediateResultUnitType.IRUT_CANDIDATE_BARCODE_ZONES, (Object[]) zones);
            List<Item> barcodes = pass.localized(found);
            // Each barcode's part of the grayscale image that the decoder read, with its location, as its
            // scaled, deformation-resisted and complemented image, made only for the receivers that observe one.
            long[] partTypes = {EnumIntermediateResultUnitType.IRUT_SCALED_BARCODE_IMAGE,
                EnumIntermediateResultUnitType.IRUT_DEFORMATION_RESISTED_BARCODE_IMAGE,
                EnumIntermediateResultUnitType.IRUT_COMPLEMENTED_BARCODE_IMAGE};
            if (pass.wanted(partTypes)) {
                for (Item item : barcodes) {
                    int[] box = boxes.get(found.indexOf(item));
                    Img part = gray(textureRemoved.image, box);
                    for (long type : partTypes) {
                        Region barcode = zone(item);
                        barcode.image = part;
                        pass.unit(type, part, textureRemoved.dx + box[0], textureRemoved.dy + box[1], barcode);
                    }
                }
            }
            Pattern pattern = t.barcodeTextRegExPattern == null || t.barcodeTextRegExPattern.isEmpty()
                    ? null : Pattern.compile(t.barcodeTextRegExPattern);
            List<Item> kept = new ArrayList<>();
            for (Item item : barcodes) {
                if (item.confidence < t.minResultConfidence || item.text.length() < t.minBarcodeTextLength
                        || (pattern != null && !pattern.matcher(item.text).matches())) {
                    continue;
                }
                if (t.expectedBarcodesCount > 0 && kept.size() == t.expectedBarcodesCount) {
                    break;
                }
                kept.add(item);
            }
            // The decoded barcodes unit's elements are the result's items: what the hooks leave is read.
            Unit decoded = pass.decoded(kept);
            pass.elements(EnumIntermediateResultUnitType.IRUT_SHORT_LINES);
            pass.finish();
            for (long h : decoded.elements) {
                result.items.add(Handles.retain(h));
            }
        } finally {
            pass.close();
        }
        if (t.timeout > 0 && (System.nanoTime() - start) / 1_000_000 > t.timeout) {
            result.fail(new Failure(EnumErrorCode.EC_TIMEOUT));
        }
        return result;
    }

    /** Reads a caller's ImageData; one that can't be read gives a result holding the error. */
    public static Result capture(Router router, ImageData data, String templateName) {
        try {
            return capture(router, Img.of(data), templateName);
        } catch (Failure f) {
            return failed(f);
        }
    }

    /** A result that holds only an error. */
    public static Result failed(Failure failure) {
        Result result = new Result();
        result.fail(failure);
        return result;
    }

    /** The template's region of interest in the image, as [left, top, right, bottom). */
    static int[] roi(Template t, Img img) {
        int[] r = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (int i = 0; i < 4; i++) {
            int x = t.roi[2 * i];
            int y = t.roi[2 * i + 1];
            if (t.roiMeasuredInPercentage != 0) {
                x = (int) Math.round(x * img.width / 100.0);
                y = (int) Math.round(y * img.height / 100.0);
            }
            r[0] = Math.min(r[0], x);
            r[1] = Math.min(r[1], y);
            r[2] = Math.max(r[2], x);
            r[3] = Math.max(r[3], y);
        }
        r[0] = Math.max(0, r[0]);
        r[1] = Math.max(0, r[1]);
        r[2] = Math.min(img.width, r[2]);
        r[3] = Math.min(img.height, r[3]);
        return r;
    }

    /**
     * The luminance of the region [left, top, right, bottom) of the image, as ZXing reads it.
     */
    private static Img gray(Img img, int[] rect) {
        int w = Math.max(0, rect[2] - rect[0]);
        int h = Math.max(0, rect[3] - rect[1]);
        if (w == 0 || h == 0) {
            return Img.ofGray(0, 0, new byte[0], img.tag);
        }
        LuminanceSource source = new RGBLuminanceSource(img.width, img.height, img.argb());
        if (w != img.width || h != img.height) {
            source = source.crop(rect[0], rect[1], w, h);
        }
        return Img.ofGray(w, h, source.getMatrix(), img.tag);
    }

    /** A zone (a Region of no element type) at the barcode's location, of its format. */
    private static Region zone(Item barcode) {
        Region zone = new Region(-1);
        zone.location = barcode.location.clone();
        zone.formats = barcode.format;
        return zone;
    }

    /** The bounding rectangle [left, top, right, bottom) of the corners, within the image. */
    private static int[] box(int[] l, Img img) {
        int[] r = {img.width, img.height, 0, 0};
        for (int i = 0; i < 8; i += 2) {
            r[0] = Math.max(0, Math.min(r[0], l[i]));
            r[1] = Math.max(0, Math.min(r[1], l[i + 1]));
            r[2] = Math.min(img.width, Math.max(r[2], l[i] + 1));
            r[3] = Math.min(img.height, Math.max(r[3], l[i + 1] + 1));
        }
        return r;
    }

    /** ZXing's binary image of a grayscale one: each pixel 0 (black) or 255, in IPF_BINARY_8. */
    private static Img binary(Img gray) {
        byte[] out = new byte[gray.width * gray.height];
        if (out.length > 0) {
            try {
                BitMatrix black = new HybridBinarizer(new RGBLuminanceSource(gray.width, gray.height, gray.argb())).getBlackMatrix();
                for (int y = 0; y < gray.height; y++) {
                    for (int x = 0; x < gray.width; x++) {
                        out[y * gray.width + x] = black.get(x, y) ? 0 : (byte) 255;
                    }
                }
            } catch (NotFoundException e) {
                // Too little contrast for ZXing's threshold: the middle gray is the threshold.
                byte[] lum = gray.luminance();
                for (int i = 0; i < out.length; i++) {
                    out[i] = (lum[i] & 0xFF) < 128 ? 0 : (byte) 255;
                }
            }
        }
        return new Img(out, gray.width, gray.height, gray.width, EnumImagePixelFormat.IPF_BINARY_8, 0, gray.tag);
    }

    /** The image's hash id: the MD5 of its size, format and pixels, in hex. */
    static String hashId(Img img) {
        return md5((img.width + "x" + img.height + "/" + img.stride + "/" + img.format).getBytes(), img.bytes);
    }

    /** The MD5 of the parts, in hex. */
    static String md5(byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            for (byte[] part : parts) {
                md.update(part);
            }
            StringBuilder s = new StringBuilder();
            for (byte b : md.digest()) {
                s.append(String.format("%02X", b));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
