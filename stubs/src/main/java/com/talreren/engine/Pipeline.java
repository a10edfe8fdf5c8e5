/*
 * Stand-in for the native engine, which can't be had: reading one image with a template.
 */
package com.talreren.engine;

import com.talreren.core.EnumCapturedResultItemType;
import com.talreren.core.EnumErrorCode;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The capture pipeline: the template's region of interest, barcode reading, the template's rules
 * on what is kept, the original image item, and the result.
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
        long start = System.nanoTime();
        if (t.outputOriginalImage != 0) {
            Item original = new Item(EnumCapturedResultItemType.CRIT_ORIGINAL_IMAGE);
            original.image = img;
            result.add(original);
        }
        List<Item> barcodes = Decoder.read(img, t.barcodeFormatIds, roi(t, img));
        Pattern pattern = t.barcodeTextRegExPattern == null || t.barcodeTextRegExPattern.isEmpty()
                ? null : Pattern.compile(t.barcodeTextRegExPattern);
        int kept = 0;
        for (Item item : barcodes) {
            if (item.confidence < t.minResultConfidence || item.text.length() < t.minBarcodeTextLength
                    || (pattern != null && !pattern.matcher(item.text).matches())) {
                continue;
            }
            if (t.expectedBarcodesCount > 0 && kept == t.expectedBarcodesCount) {
                break;
            }
            result.add(item);
            kept++;
        }
        if (t.timeout > 0 && (System.nanoTime() - start) / 1_000_000 > t.timeout) {
            result.fail(new Failure(EnumErrorCode.EC_TIMEOUT));
        }
        return result;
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

    /** The image's hash id: the MD5 of its size, format and pixels, in hex. */
    static String hashId(Img img) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update((img.width + "x" + img.height + "/" + img.stride + "/" + img.format).getBytes());
            md.update(img.bytes);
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
