/*
 * Tests how the router loads, outputs, edits and resets capture templates, and which error codes
 * bad input produces. Each test builds images in a temporary directory that hold one QR code and
 * one Code 128. texts() reduces a capture result to a map from format name to decoded text, so an
 * assertion shows which barcodes a template let through. The failure test expects a fresh router
 * to hold three preset templates, so each test relies on starting from those presets.
 */
package com.talreren.cvr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreren.Barcodes;
import com.talreren.core.EnumErrorCode;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.core.basic_structures.Point;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.dbr.BarcodeResultItem;
import com.talreren.dbr.EnumBarcodeFormat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class TemplatesTest {
    @TempDir
    Path dir;

    private final CaptureVisionRouter router = new CaptureVisionRouter();

    /** An image file holding a QR code and a Code 128 barcode. */
    private String image(String qr, String code128) throws Exception {
        // The file name comes from the QR text, so two images with the same QR text in one test
        // write to the same file.
        return Barcodes.write(dir, qr + ".png", Barcodes.encode(Barcodes.qrAndCode128(qr, code128), "png"));
    }

    /**
     * Fails the test on any non-OK capture and shows the error string. A TreeMap keyed by format
     * string means two barcodes of one format keep only the last text. Items that are not
     * barcodes, such as an original image, are skipped, and comparing with Map.of ignores item
     * order.
     */
    private static Map<String, String> texts(CapturedResult result) {
        assertEquals(EnumErrorCode.EC_OK, result.getErrorCode(), result.getErrorString());
        Map<String, String> texts = new TreeMap<>();
        for (CapturedResultItem item : result.getItems()) {
            if (item instanceof BarcodeResultItem) {
                texts.put(((BarcodeResultItem) item).getFormatString(), ((BarcodeResultItem) item).getText());
            }
        }
        return texts;
    }

    private static int code(Executable call) {
        // Fails unless the call throws a CaptureVisionException; otherwise returns that
        // exception's error code.
        return assertThrows(CaptureVisionException.class, call).getErrorCode();
    }

    @Test
    void aTemplateLoadedFromAFileRestrictsCaptureAndIsOutputAgain() throws Exception {
        // The template sets only the name and a QR-only format mask, so the Code 128 in the image
        // is expected to be ignored.
        String qrOnly = "[{\"name\": \"QrOnly\", \"barcodeSettings\": {\"barcodeFormatIds\": " + EnumBarcodeFormat.BF_QR_CODE + "}}]";
        String file = Barcodes.write(dir, "qr-only.json", qrOnly.getBytes(StandardCharsets.UTF_8));
        assertEquals(EnumErrorCode.EC_OK, router.initSettingsFromFile(file).getErrorCode());
        assertEquals(Map.of("QR_CODE", "only QR"), texts(router.capture(image("only QR", "C1"), "QrOnly")));

        String out = router.outputSettings("QrOnly");
        // similar() compares JSON content regardless of key order, so the plain output must list
        // exactly what the file set.
        assertTrue(new JSONArray(qrOnly).similar(new JSONArray(out)), out);

        String full = router.outputSettings("*", true);
        // The full form also writes default values the file never set, for example
        // minResultConfidence 30.
        assertEquals(30, new JSONArray(full).getJSONObject(0).getJSONObject("barcodeSettings").getInt("minResultConfidence"));
        String copy = dir.resolve("copy.json").toString();
        router.outputSettingsToFile("", copy, true);
        // Reloading the full output must reproduce it unchanged, so a full round trip is stable.
        assertEquals(EnumErrorCode.EC_OK, router.initSettings(router.outputSettings("QrOnly", true)).getErrorCode());
        assertEquals(full, router.outputSettings("QrOnly", true));
        assertEquals(EnumErrorCode.EC_OK, router.initSettingsFromFile(copy).getErrorCode());
        assertEquals(full, router.outputSettings("", true));
        // After defaults are loaded explicitly, the plain output still matches the original, so
        // values equal to their defaults are left out of it.
        assertEquals(out, router.outputSettings("QrOnly"));
    }

    @Test
    void aFormatRestrictedByUpdateSettingsDropsTheOtherBarcode() throws Exception {
        SimplifiedCaptureVisionSettings settings = router.getSimplifiedSettings("ReadBarcodes_Default");
        settings.barcodeSettings.barcodeFormatIds = EnumBarcodeFormat.BF_CODE_128;
        // The capture below passes no template name, so ReadBarcodes_Default applies and the QR
        // text "not me" is dropped.
        router.updateSettings("ReadBarcodes_Default", settings);
        assertEquals(Map.of("CODE_128", "C2"), texts(router.capture(image("not me", "C2"))));
        assertEquals(EnumBarcodeFormat.BF_CODE_128, router.getSimplifiedSettings("").barcodeSettings.barcodeFormatIds);
    }

    @Test
    void templateCountAndNamesListWhatWasLoaded() throws Exception {
        // Loading replaces the presets: the count is 2, not 5.
        assertEquals(EnumErrorCode.EC_OK, router.initSettings("[{\"name\": \"First\"}, {\"name\": \"Second\"}]").getErrorCode());
        assertEquals(2, router.getParameterTemplateCount());
        assertEquals("First", router.getParameterTemplateName(0));
        assertEquals("Second", router.getParameterTemplateName(1));
        // An index past the end returns null instead of throwing.
        assertNull(router.getParameterTemplateName(2));
    }

    @Test
    void resetSettingsBringsThePresetsBack() throws Exception {
        SimplifiedCaptureVisionSettings settings = router.getSimplifiedSettings("");
        settings.barcodeSettings.barcodeFormatIds = EnumBarcodeFormat.BF_CODE_128;
        router.updateSettings("", settings);
        router.initSettings("[{\"name\": \"Mine\"}]");
        // Reset must discard both the loaded "Mine" template and the Code 128 restriction, so both
        // barcodes read again.
        router.resetSettings();
        assertEquals(3, router.getParameterTemplateCount());
        assertEquals("ReadBarcodesAndOriginalImage", router.getParameterTemplateName(2));
        assertEquals(Map.of("CODE_128", "R1", "QR_CODE", "reset"), texts(router.capture(image("reset", "R1"))));
    }

    @Test
    void everySimplifiedSettingReachesCapture() throws Exception {
        String path = image("region", "1234567890");
        SimplifiedCaptureVisionSettings s = router.getSimplifiedSettings("");
        // The default region is given in percent, with its third corner at x = 100.
        assertEquals(100, s.roi.points[2].getX());
        // The left 40 percent holds the QR code alone.
        s.roi = new Quadrilateral(new Point(0, 0), new Point(40, 0), new Point(40, 100), new Point(0, 100));
        router.updateSettings("", s);
        assertEquals(Map.of("QR_CODE", "region"), texts(router.capture(path)));
        // Measured in pixels, the right part holds the Code 128 alone.
        s.roiMeasuredInPercentage = 0;
        s.roi = new Quadrilateral(new Point(250, 0), new Point(640, 0), new Point(640, 300), new Point(250, 300));
        s.outputOriginalImage = 1;
        router.updateSettings("", s);
        CapturedResult pixels = router.capture(path);
        // With outputOriginalImage set to 1, the original image comes first among the items, and
        // texts() skips it.
        assertInstanceOf(OriginalImageResultItem.class, pixels.getItem(0));
        assertEquals(Map.of("CODE_128", "1234567890"), texts(pixels));

        s = router.getSimplifiedSettings("ReadSingleBarcode");
        s.barcodeSettings.expectedBarcodesCount = 0;
        // "region" does not match [0-9]+, so only the numeric Code 128 remains even though no
        // barcode count is expected.
        s.barcodeSettings.barcodeTextRegExPattern = "[0-9]+";
        router.updateSettings("ReadSingleBarcode", s);
        assertEquals(Map.of("CODE_128", "1234567890"), texts(router.capture(path, "ReadSingleBarcode")));
        s.barcodeSettings.barcodeTextRegExPattern = "";
        // "region" has 6 characters and "1234567890" has 10, so a minimum length of 7 keeps only
        // the Code 128.
        s.barcodeSettings.minBarcodeTextLength = 7;
        router.updateSettings("ReadSingleBarcode", s);
        assertEquals(Map.of("CODE_128", "1234567890"), texts(router.capture(path, "ReadSingleBarcode")));
        s.barcodeSettings.minBarcodeTextLength = 0;
        s.barcodeSettings.expectedBarcodesCount = 1;
        router.updateSettings("ReadSingleBarcode", s);
        // With one barcode expected, the template returns a single result.
        assertEquals(1, texts(router.capture(path, "ReadSingleBarcode")).size());
        // The test expects no barcode to reach a confidence of 101, so the result is empty.
        s.barcodeSettings.minResultConfidence = 101;
        router.updateSettings("ReadSingleBarcode", s);
        assertEquals(Map.of(), texts(router.capture(path, "ReadSingleBarcode")));
    }

    @Test
    void badSettingsAndNamesAndFilesGiveTheirErrors() throws Exception {
        // initSettings reports these failures through its returned result, while the calls below
        // on unknown names throw.
        assertEquals(EnumErrorCode.EC_JSON_PARSE_FAILED, router.initSettings("no JSON at all").getErrorCode());
        assertEquals(EnumErrorCode.EC_JSON_NAME_KEY_MISSING, router.initSettings("[{\"timeout\": 5}]").getErrorCode());
        assertEquals(EnumErrorCode.EC_JSON_NAME_VALUE_DUPLICATED, router.initSettings("[{\"name\": \"A\"}, {\"name\": \"A\"}]").getErrorCode());
        assertEquals(EnumErrorCode.EC_PARAMETER_VALUE_INVALID,
                router.initSettings("[{\"name\": \"A\", \"barcodeSettings\": {\"barcodeTextRegExPattern\": \"(\"}}]").getErrorCode());
        assertEquals(EnumErrorCode.EC_FILE_NOT_FOUND, router.initSettingsFromFile(dir.resolve("none.json").toString()).getErrorCode());
        // None of the failed loads above may change the three preset templates.
        assertEquals(3, router.getParameterTemplateCount(), "a failed initSettings keeps the templates");

        assertEquals(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, code(() -> router.outputSettings("Nope")));
        assertEquals(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, code(() -> router.getSimplifiedSettings("Nope")));
        SimplifiedCaptureVisionSettings s = router.getSimplifiedSettings("");
        assertEquals(EnumErrorCode.EC_TEMPLATE_NAME_INVALID, code(() -> router.updateSettings("Nope", s)));
        String missingDir = dir.resolve("no-such-dir").resolve("out.json").toString();
        // The parent directory does not exist, so the write fails with EC_FILE_SAVE_FAILED.
        assertEquals(EnumErrorCode.EC_FILE_SAVE_FAILED, code(() -> router.outputSettingsToFile("", missingDir)));

        s.barcodeSettings.barcodeTextRegExPattern = "[unclosed";
        // A rejected update must leave the stored pattern empty, so capture still finds both
        // barcodes.
        assertEquals(EnumErrorCode.EC_PARAMETER_VALUE_INVALID, code(() -> router.updateSettings("", s)));
        assertEquals("", router.getSimplifiedSettings("").barcodeSettings.barcodeTextRegExPattern);
        assertEquals(2, router.capture(image("still read", "S1")).getItemsCount());
    }
}
