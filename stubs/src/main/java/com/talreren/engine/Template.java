/*
 * Stand-in for the native engine, which can't be had: one template of settings.
 */
package com.talreren.engine;

import com.talreren.cvr.SimplifiedCaptureVisionSettings;
import com.talreren.dbr.SimplifiedBarcodeReaderSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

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

    /**
     * The template's fields in the preset file's order: every field, or only those that differ
     * from a new template's (the name always).
     */
    public Map<String, Object> toMap(boolean includeDefaultValues) {
        Map<String, Object> o = fields();
        if (!includeDefaultValues) {
            prune(o, new Template().fields());
        }
        return o;
    }

    private Map<String, Object> fields() {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("name", name);
        o.put("maxParallelTasks", maxParallelTasks);
        o.put("minImageCaptureInterval", minImageCaptureInterval);
        List<Object> points = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("x", roi[2 * i]);
            p.put("y", roi[2 * i + 1]);
            points.add(p);
        }
        o.put("roi", points);
        o.put("roiMeasuredInPercentage", roiMeasuredInPercentage);
        o.put("outputOriginalImage", outputOriginalImage);
        o.put("timeout", timeout);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("barcodeFormatIds", barcodeFormatIds);
        b.put("expectedBarcodesCount", expectedBarcodesCount);
        b.put("grayscaleTransformationModes", list(grayscaleTransformationModes));
        b.put("grayscaleEnhancementModes", list(grayscaleEnhancementModes));
        b.put("localizationModes", list(localizationModes));
        b.put("deblurModes", list(deblurModes));
        b.put("minResultConfidence", minResultConfidence);
        b.put("minBarcodeTextLength", minBarcodeTextLength);
        b.put("barcodeTextRegExPattern", barcodeTextRegExPattern);
        b.put("maxThreadsInOneTask", maxThreadsInOneTask);
        b.put("scaleDownThreshold", scaleDownThreshold);
        o.put("barcodeSettings", b);
        return o;
    }

    /** Drops the entries equal to the defaults', and the nested objects left empty. */
    @SuppressWarnings("unchecked")
    private static void prune(Map<String, Object> o, Map<String, Object> defaults) {
        for (Iterator<Map.Entry<String, Object>> it = o.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Object> e = it.next();
            Object d = defaults.get(e.getKey());
            if (e.getValue() instanceof Map) {
                prune((Map<String, Object>) e.getValue(), (Map<String, Object>) d);
            }
            if (Objects.equals(e.getValue(), d) || (e.getValue() instanceof Map && ((Map<?, ?>) e.getValue()).isEmpty())) {
                it.remove();
            }
        }
    }

    private static List<Integer> list(int[] a) {
        List<Integer> out = new ArrayList<>();
        for (int v : a) {
            out.add(v);
        }
        return out;
    }

    /** The template as the Java settings; the region of interest is a new Quadrilateral. */
    public SimplifiedCaptureVisionSettings toSettings() {
        SimplifiedCaptureVisionSettings s = new SimplifiedCaptureVisionSettings();
        s.maxParallelTasks = maxParallelTasks;
        s.minImageCaptureInterval = minImageCaptureInterval;
        s.roi = Region.quad(roi);
        s.roiMeasuredInPercentage = roiMeasuredInPercentage;
        s.outputOriginalImage = outputOriginalImage;
        s.timeout = timeout;
        SimplifiedBarcodeReaderSettings b = new SimplifiedBarcodeReaderSettings();
        b.barcodeFormatIds = barcodeFormatIds;
        b.expectedBarcodesCount = expectedBarcodesCount;
        b.grayscaleTransformationModes = grayscaleTransformationModes.clone();
        b.grayscaleEnhancementModes = grayscaleEnhancementModes.clone();
        b.localizationModes = localizationModes.clone();
        b.deblurModes = deblurModes.clone();
        b.minResultConfidence = minResultConfidence;
        b.minBarcodeTextLength = minBarcodeTextLength;
        b.barcodeTextRegExPattern = barcodeTextRegExPattern;
        b.maxThreadsInOneTask = maxThreadsInOneTask;
        b.scaleDownThreshold = scaleDownThreshold;
        s.barcodeSettings = b;
        return s;
    }

    /**
     * A template of this one's name holding the settings' values; where the settings hold null
     * (no roi, no barcode settings, no mode list) it keeps this template's.
     */
    public Template with(SimplifiedCaptureVisionSettings s) {
        Template t = fromJson(new JSONObject(toMap(true)));
        t.maxParallelTasks = s.maxParallelTasks;
        t.minImageCaptureInterval = s.minImageCaptureInterval;
        if (s.roi != null) {
            t.roi = Region.corners(s.roi);
        }
        t.roiMeasuredInPercentage = s.roiMeasuredInPercentage;
        t.outputOriginalImage = s.outputOriginalImage;
        t.timeout = s.timeout;
        SimplifiedBarcodeReaderSettings b = s.barcodeSettings;
        if (b != null) {
            t.barcodeFormatIds = b.barcodeFormatIds;
            t.expectedBarcodesCount = b.expectedBarcodesCount;
            t.grayscaleTransformationModes = b.grayscaleTransformationModes != null ? b.grayscaleTransformationModes.clone() : t.grayscaleTransformationModes;
            t.grayscaleEnhancementModes = b.grayscaleEnhancementModes != null ? b.grayscaleEnhancementModes.clone() : t.grayscaleEnhancementModes;
            t.localizationModes = b.localizationModes != null ? b.localizationModes.clone() : t.localizationModes;
            t.deblurModes = b.deblurModes != null ? b.deblurModes.clone() : t.deblurModes;
            t.minResultConfidence = b.minResultConfidence;
            t.minBarcodeTextLength = b.minBarcodeTextLength;
            t.barcodeTextRegExPattern = b.barcodeTextRegExPattern != null ? b.barcodeTextRegExPattern : "";
            t.maxThreadsInOneTask = b.maxThreadsInOneTask;
            t.scaleDownThreshold = b.scaleDownThreshold;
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
