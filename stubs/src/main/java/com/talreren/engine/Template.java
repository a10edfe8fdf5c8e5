/*
 * Stand-in for the native engine, which can't be had: one template of settings.
 */
package com.talreren.engine;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A named template: the fields of SimplifiedCaptureVisionSettings and of its
 * SimplifiedBarcodeReaderSettings, in the stand-in's plain JSON form.
 */
public final class Template {
    public String name;
    public int maxParallelTasks = 4;
    public int minImageCaptureInterval;
    /** The region of interest: x and y of four points. */
    public int[] roi = {0, 0, 100, 0, 100, 100, 0, 100};
    public int roiMeasuredInPercentage = 1;
    public int outputOriginalImage;
    public int timeout = 10000;
    public long barcodeFormatIds = 0x3E0007FFL;
    public int expectedBarcodesCount;
    public int[] grayscaleTransformationModes = {2};
    public int[] grayscaleEnhancementModes = {2};
    public int[] localizationModes = {2, 8};
    public int[] deblurModes = {1, 2};
    public int minResultConfidence = 30;
    public int minBarcodeTextLength;
    public String barcodeTextRegExPattern = "";
    public int maxThreadsInOneTask = 4;
    public int scaleDownThreshold = 2300;

    /** A template read from its JSON object; absent fields keep their defaults. */
    public static Template fromJson(JSONObject o) {
        Template t = new Template();
        t.name = o.optString("name", null);
        t.maxParallelTasks = o.optInt("maxParallelTasks", t.maxParallelTasks);
        t.minImageCaptureInterval = o.optInt("minImageCaptureInterval", t.minImageCaptureInterval);
        JSONArray roi = o.optJSONArray("roi");
        if (roi != null) {
            for (int i = 0; i < 4; i++) {
                t.roi[2 * i] = roi.getJSONObject(i).getInt("x");
                t.roi[2 * i + 1] = roi.getJSONObject(i).getInt("y");
            }
        }
        t.roiMeasuredInPercentage = o.optInt("roiMeasuredInPercentage", t.roiMeasuredInPercentage);
        t.outputOriginalImage = o.optInt("outputOriginalImage", t.outputOriginalImage);
        t.timeout = o.optInt("timeout", t.timeout);
        JSONObject b = o.optJSONObject("barcodeSettings");
        if (b != null) {
            t.barcodeFormatIds = b.optLong("barcodeFormatIds", t.barcodeFormatIds);
            t.expectedBarcodesCount = b.optInt("expectedBarcodesCount", t.expectedBarcodesCount);
            t.grayscaleTransformationModes = ints(b.optJSONArray("grayscaleTransformationModes"), t.grayscaleTransformationModes);
            t.grayscaleEnhancementModes = ints(b.optJSONArray("grayscaleEnhancementModes"), t.grayscaleEnhancementModes);
            t.localizationModes = ints(b.optJSONArray("localizationModes"), t.localizationModes);
            t.deblurModes = ints(b.optJSONArray("deblurModes"), t.deblurModes);
            t.minResultConfidence = b.optInt("minResultConfidence", t.minResultConfidence);
            t.minBarcodeTextLength = b.optInt("minBarcodeTextLength", t.minBarcodeTextLength);
            t.barcodeTextRegExPattern = b.optString("barcodeTextRegExPattern", t.barcodeTextRegExPattern);
            t.maxThreadsInOneTask = b.optInt("maxThreadsInOneTask", t.maxThreadsInOneTask);
            t.scaleDownThreshold = b.optInt("scaleDownThreshold", t.scaleDownThreshold);
        }
        return t;
    }

    private static int[] ints(JSONArray a, int[] otherwise) {
        if (a == null) {
            return otherwise;
        }
        int[] out = new int[a.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = a.getInt(i);
        }
        return out;
    }
}
