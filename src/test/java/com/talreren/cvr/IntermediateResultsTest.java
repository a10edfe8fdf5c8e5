/*
 * Checks the router's intermediate-result hooks. A receiver added to the router's
 * IntermediateResultManager is called once for each processing stage of a single capture. Through
 * it, a test can read or edit the unit of that stage, and the edits reach the later stages and the
 * final CapturedResult. Recorder notes the type of every unit in call order, the last unit and
 * extra info of each type, and the ROI-level and task-level results. Other tests check observation
 * parameters that filter units and tasks, duplicate adds and removal, unit replacement,
 * original-image lookup by hash id, and elements a caller builds. Most tests capture twoCodes, an
 * image with a QR code and a Code 128.
 */
package com.talreren.cvr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreren.Barcodes;
import com.talreren.core.CoreException;
import com.talreren.core.EnumErrorCode;
import com.talreren.core.EnumImagePixelFormat;
import com.talreren.core.EnumIntermediateResultUnitType;
import com.talreren.core.EnumRegionObjectElementType;
import com.talreren.core.EnumSectionType;
import com.talreren.core.IntermediateResultExtraInfo;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.LineSegment;
import com.talreren.core.basic_structures.Point;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.basic_structures.Rect;
import com.talreren.core.intermediate_results.AuxiliaryRegionElement;
import com.talreren.core.intermediate_results.BinaryImageUnit;
import com.talreren.core.intermediate_results.ColourImageUnit;
import com.talreren.core.intermediate_results.ContoursUnit;
import com.talreren.core.intermediate_results.EnhancedGrayscaleImageUnit;
import com.talreren.core.intermediate_results.GrayscaleImageUnit;
import com.talreren.core.intermediate_results.IntermediateResult;
import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.core.intermediate_results.LineSegmentsUnit;
import com.talreren.core.intermediate_results.ObservationParameters;
import com.talreren.core.intermediate_results.PredetectedRegionElement;
import com.talreren.core.intermediate_results.PredetectedRegionsUnit;
import com.talreren.core.intermediate_results.ScaledColourImageUnit;
import com.talreren.core.intermediate_results.ShortLinesUnit;
import com.talreren.core.intermediate_results.TextRemovedBinaryImageUnit;
import com.talreren.core.intermediate_results.TextZone;
import com.talreren.core.intermediate_results.TextZonesUnit;
import com.talreren.core.intermediate_results.TextureDetectionResultUnit;
import com.talreren.core.intermediate_results.TextureRemovedBinaryImageUnit;
import com.talreren.core.intermediate_results.TextureRemovedGrayscaleImageUnit;
import com.talreren.core.intermediate_results.TransformedGrayscaleImageUnit;
import com.talreren.dbr.BarcodeReaderException;
import com.talreren.dbr.BarcodeResultItem;
import com.talreren.dbr.EnumBarcodeFormat;
import com.talreren.dbr.intermediate_results.CandidateBarcodeZone;
import com.talreren.dbr.intermediate_results.CandidateBarcodeZonesUnit;
import com.talreren.dbr.intermediate_results.ComplementedBarcodeImageUnit;
import com.talreren.dbr.intermediate_results.DecodedBarcodeElement;
import com.talreren.dbr.intermediate_results.DecodedBarcodesUnit;
import com.talreren.dbr.intermediate_results.DeformationResistedBarcode;
import com.talreren.dbr.intermediate_results.DeformationResistedBarcodeImageUnit;
import com.talreren.dbr.intermediate_results.LocalizedBarcodeElement;
import com.talreren.dbr.intermediate_results.LocalizedBarcodesUnit;
import com.talreren.dbr.intermediate_results.ScaledBarcodeImageUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;

class IntermediateResultsTest {
    private final CaptureVisionRouter router = new CaptureVisionRouter();
    /**
     * JUnit builds a new test instance for each test by default, so each test starts with its own
     * router and manager and no receivers.
     */
    private final IntermediateResultManager manager = router.getIntermediateResultManager();
    /**
     * RGB image whose QR code reads "QR one" and whose Code 128 reads "C128-two". The first test
     * finds its grayscale version is 640 pixels wide.
     */
    private final ImageData twoCodes = CaptureTest.imageData(Barcodes.qrAndCode128("QR one", "C128-two"), EnumImagePixelFormat.IPF_RGB_888);

    /** Keeps the type of each unit a hook is handed, in the order of the calls, and the last unit of each type. */
    static class Recorder extends IntermediateResultReceiver {
        /**
         * One entry per call, so a stage run once per barcode appears twice. units and infos keep
         * only the last of each type, overwriting earlier ones.
         */
        final List<Long> heard = new ArrayList<>();
        final Map<Long, IntermediateResultUnit> units = new HashMap<>();
        final Map<Long, IntermediateResultExtraInfo> infos = new HashMap<>();
        IntermediateResult roi;
        IntermediateResultExtraInfo roiInfo;
        IntermediateResult task;
        IntermediateResultExtraInfo taskInfo;

        /**
         * Every per-unit hook goes through here, so heard, units and infos always gain one entry
         * together.
         */
        private void keep(IntermediateResultUnit unit, IntermediateResultExtraInfo info) {
            heard.add(unit.getType());
            units.put(unit.getType(), unit);
            infos.put(unit.getType(), info);
        }

        @Override
        public void onColourImageUnitReceived(ColourImageUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onScaledColourImageUnitReceived(ScaledColourImageUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onGrayscaleImageUnitReceived(GrayscaleImageUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onTransformedGrayscaleImageUnitReceived(TransformedGrayscaleImageUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onEnhancedGrayscaleImageUnitReceived(EnhancedGrayscaleImageUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onPredetectedRegionsReceived(PredetectedRegionsUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onBinaryImageUnitReceived(BinaryImageUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onTextureDetectionResultUnitReceived(TextureDetectionResultUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onTextureRemovedGrayscaleImageUnitReceived(TextureRemovedGrayscaleImageUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onTextureRemovedBinaryImageUnitReceived(TextureRemovedBinaryImageUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onContoursUnitReceived(ContoursUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onLineSegmentsUnitReceived(LineSegmentsUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onTextZonesUnitReceived(TextZonesUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onTextRemovedBinaryImageUnitReceived(TextRemovedBinaryImageUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onCandidateBarcodeZonesUnitReceived(CandidateBarcodeZonesUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onLocalizedBarcodesReceived(LocalizedBarcodesUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onScaledBarcodeImageUnitReceived(ScaledBarcodeImageUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onDeformationResistedBarcodeImageUnitReceived(DeformationResistedBarcodeImageUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onComplementedBarcodeImageUnitReceived(ComplementedBarcodeImageUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onDecodedBarcodesReceived(DecodedBarcodesUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onShortLinesUnitReceived(ShortLinesUnit result, IntermediateResultExtraInfo info) {
            keep(result, info);
        }

        @Override
        public void onTargetROIResultsReceived(IntermediateResult result, IntermediateResultExtraInfo info) {
            // Only the last ROI-level result and its info are kept.
            roi = result;
            roiInfo = info;
        }

        @Override
        public void onTaskResultsReceived(IntermediateResult result, IntermediateResultExtraInfo info) {
            // Only the last task-level result and its info are kept; tests set this to null to
            // detect that no new one came.
            task = result;
            taskInfo = info;
        }
    }

    private static Set<String> texts(CapturedResult result) {
        // A TreeSet makes comparisons ignore order and duplicates. The cast assumes every item is
        // a barcode item, so results with other item types would throw ClassCastException.
        Set<String> texts = new TreeSet<>();
        for (CapturedResultItem item : result.getItems()) {
            texts.add(((BarcodeResultItem) item).getText());
        }
        return texts;
    }

    private static Set<String> texts(DecodedBarcodesUnit unit) {
        Set<String> texts = new TreeSet<>();
        for (DecodedBarcodeElement e : unit.getDecodedBarcodes()) {
            texts.add(e.getText());
        }
        return texts;
    }

    private static Quadrilateral quad(int left, int top, int right, int bottom) {
        // Corners go top-left, top-right, bottom-right, bottom-left.
        return new Quadrilateral(new Point(left, top), new Point(right, top), new Point(right, bottom), new Point(left, bottom));
    }

    @Test
    void aReceiverIsHandedEachStageOfAnImageInThePipelinesOrder() throws Exception {
        Recorder recorder = new Recorder();
        manager.addResultReceiver(recorder);
        CapturedResult result = router.capture(twoCodes);

        // Every unit type of the core and barcode modules once, in the enum's order, each barcode's images once a barcode.
        List<Long> types = new ArrayList<>();
        // Shifting left walks each single-bit unit type from the colour image up to the decoded
        // barcodes.
        for (long type = EnumIntermediateResultUnitType.IRUT_COLOUR_IMAGE; type <= EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES;
             type <<= 1) {
            types.add(type);
        }
        // The three types at indices 16 to 18 are the barcode image stages. They are inserted
        // again at index 16, so each appears once per barcode. The loop yields 20 types, the
        // copies make 23, and short lines makes 24, the count the duplicate-receiver test expects.
        List<Long> barcodeImages = types.subList(16, 19);
        types.addAll(16, barcodeImages);
        // Short lines is handed over last, after the decoded barcodes, though its flag lies
        // outside the loop's range.
        types.add(EnumIntermediateResultUnitType.IRUT_SHORT_LINES);
        assertEquals(types, recorder.heard);
        // Both the task result and the ROI result hold every unit the hooks were handed, in the
        // same order.
        assertEquals(types.size(), recorder.task.getCount());
        assertEquals(types.size(), recorder.roi.getCount());
        for (int i = 0; i < types.size(); i++) {
            IntermediateResultUnit unit = recorder.task.getIntermediateResultUnit(i);
            assertEquals(types.get(i), unit.getType());
            // Every unit is tagged with the hash id of the image the capture started from.
            assertEquals(result.getOriginalImageHashId(), unit.getOriginalImageHashId());
        }
        assertEquals(result.getOriginalImageHashId(), recorder.units.get(EnumIntermediateResultUnitType.IRUT_COLOUR_IMAGE).getHashId());
        ImageData gray = ((GrayscaleImageUnit) recorder.units.get(EnumIntermediateResultUnitType.IRUT_GRAYSCALE_IMAGE)).getImageData();
        assertEquals(EnumImagePixelFormat.IPF_GRAYSCALED, gray.getImagePixelFormat());
        assertEquals(640, gray.getWidth());
        // The binary image holds only black (0) and white (255) bytes.
        for (byte b : ((BinaryImageUnit) recorder.units.get(EnumIntermediateResultUnitType.IRUT_BINARY_IMAGE)).getImageData().getBytes()) {
            assertTrue(b == 0 || b == (byte) 255);
        }
        PredetectedRegionsUnit regions = (PredetectedRegionsUnit) recorder.units.get(EnumIntermediateResultUnitType.IRUT_PREDETECTED_REGIONS);
        assertEquals(1, regions.getCount());
        // A single predetected region covers the whole gray image: its area is width × height.
        assertEquals(gray.getWidth() * gray.getHeight(), regions.getPredetectedRegion(0).getLocation().getArea());
        LocalizedBarcodesUnit localized = (LocalizedBarcodesUnit) recorder.units.get(EnumIntermediateResultUnitType.IRUT_LOCALIZED_BARCODES);
        CandidateBarcodeZonesUnit zones = (CandidateBarcodeZonesUnit) recorder.units.get(EnumIntermediateResultUnitType.IRUT_CANDIDATE_BARCODE_ZONES);
        assertEquals(2, localized.getCount());
        assertEquals(2, zones.getCount());
        // Candidate zone i and localized barcode i share a bounding rect, so the two units list
        // the barcodes in the same order.
        for (int i = 0; i < 2; i++) {
            Rect zone = zones.getCandidateBarcodeZone(i).getLocation().getBoundingRect();
            Rect barcode = localized.getLocalizedBarcode(i).getLocation().getBoundingRect();
            assertArrayEquals(new int[] {barcode.left, barcode.top, barcode.right, barcode.bottom},
                    new int[] {zone.left, zone.top, zone.right, zone.bottom});
        }
        // The last of each barcode's images is the Code 128's, as large as the barcode.
        Rect code128 = localized.getLocalizedBarcode(1).getLocation().getBoundingRect();
        ComplementedBarcodeImageUnit complemented =
                (ComplementedBarcodeImageUnit) recorder.units.get(EnumIntermediateResultUnitType.IRUT_COMPLEMENTED_BARCODE_IMAGE);
        DeformationResistedBarcode deformed = ((DeformationResistedBarcodeImageUnit) recorder.units.get(
                EnumIntermediateResultUnitType.IRUT_DEFORMATION_RESISTED_BARCODE_IMAGE)).getDeformationResistedBarcode();
        for (ImageData part : List.of(complemented.getImageData(), deformed.getImageData(), ((ScaledBarcodeImageUnit)
                recorder.units.get(EnumIntermediateResultUnitType.IRUT_SCALED_BARCODE_IMAGE)).getImageData())) {
            // Bounding-rect edges are inclusive, so the image width is right − left + 1; for
            // example, left 10 and right 49 give 40 pixels.
            assertEquals(code128.right - code128.left + 1, part.getWidth());
            assertEquals(code128.bottom - code128.top + 1, part.getHeight());
        }
        // The complemented image is placed where the Code 128 sits.
        assertEquals(code128.left, complemented.getLocation().getBoundingRect().left);
        assertEquals(EnumBarcodeFormat.BF_CODE_128, deformed.getFormat());
        DecodedBarcodesUnit decoded = (DecodedBarcodesUnit) recorder.units.get(EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES);
        assertEquals(Set.of("QR one", "C128-two"), texts(decoded));
        // The decoded-barcodes unit holds the same texts the final result reports.
        assertEquals(texts(result), texts(decoded));

        IntermediateResultExtraInfo decoding = recorder.infos.get(EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES);
        // The decoded-barcodes unit arrives as a section-level result of the barcode decoding
        // section. It belongs to the same task and ROI definition that the task and ROI results
        // name.
        assertEquals(EnumSectionType.ST_BARCODE_DECODING, decoding.sectionType);
        assertTrue(decoding.isSectionLevelResult);
        assertFalse(decoding.taskName.isEmpty());
        assertEquals(decoding.taskName, recorder.taskInfo.taskName);
        assertEquals(decoding.targetROIDefName, recorder.roiInfo.targetROIDefName);
    }

    @Test
    void anEditToAStageShowsInTheStagesAfterIt() throws Exception {
        // A receiver that overrides no hook runs through the defaults.
        manager.addResultReceiver(new IntermediateResultReceiver());
        // Task results seen by the editor, used after the capture to inspect the edited unit.
        List<IntermediateResult> tasks = new ArrayList<>();
        IntermediateResultReceiver editor = new IntermediateResultReceiver() {
            @Override
            public void onLineSegmentsUnitReceived(LineSegmentsUnit unit, IntermediateResultExtraInfo info) {
                try {
                    // Adds a segment with id 7 from (1, 2) to (30, 40).
                    unit.addLineSegment(new LineSegment(new Point(1, 2), new Point(30, 40), 7));
                } catch (CoreException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onLocalizedBarcodesReceived(LocalizedBarcodesUnit unit, IntermediateResultExtraInfo info) {
                try {
                    // Walks from the end so that removing index i does not shift entries not yet
                    // visited.
                    for (int i = unit.getCount() - 1; i >= 0; i--) {
                        // This is an exact comparison, so only barcodes whose possible formats are
                        // exactly QR code are removed.
                        if (unit.getLocalizedBarcode(i).getPossibleFormats() == EnumBarcodeFormat.BF_QR_CODE) {
                            unit.removeLocalizedBarcode(i);
                        }
                    }
                } catch (BarcodeReaderException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onTaskResultsReceived(IntermediateResult result, IntermediateResultExtraInfo info) {
                tasks.add(result);
            }
        };
        manager.addResultReceiver(editor);
        // With the QR code removed at localization, decoding only finds the Code 128.
        assertEquals(Set.of("C128-two"), texts(router.capture(twoCodes)));
        // Index 11 is the line-segments unit in the pipeline order the first test checks, and the
        // task result holds it with the added segment.
        LineSegmentsUnit lines = (LineSegmentsUnit) tasks.get(0).getIntermediateResultUnit(11);
        assertEquals(7, lines.getLineSegment(0).getId());
        assertEquals(30, lines.getLineSegments()[0].getEndPoint().getX());
        manager.removeResultReceiver(editor);

        manager.addResultReceiver(new IntermediateResultReceiver() {
            @Override
            public void onEnhancedGrayscaleImageUnitReceived(EnhancedGrayscaleImageUnit unit, IntermediateResultExtraInfo info) {
                ImageData image = unit.getImageData();
                try {
                    // Swaps in an all-zero image with the same size, stride and format as the
                    // enhanced grayscale image.
                    unit.setImageData(new ImageData(new byte[image.getBytes().length], image.getWidth(), image.getHeight(),
                            image.getStride(), image.getImagePixelFormat(), 0, null));
                } catch (CoreException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // The later stages read the blank image, so no barcode is found at all.
        assertEquals(0, router.capture(twoCodes).getItemsCount());
    }

    @Test
    void aHookThatRemovesTheDecodedBarcodesLeavesTheResultEmpty() {
        manager.addResultReceiver(new IntermediateResultReceiver() {
            @Override
            public void onDecodedBarcodesReceived(DecodedBarcodesUnit unit, IntermediateResultExtraInfo info) {
                // Clears the decoded barcodes after decoding, so none of them reach the captured
                // result.
                unit.removeAllDecodedBarcodes();
            }
        });
        CapturedResult result = router.capture(twoCodes);
        assertEquals(EnumErrorCode.EC_OK, result.getErrorCode());
        assertEquals(0, result.getItemsCount());
        // With no decoded barcodes, the result still reports EC_OK but has no decoded-barcodes
        // result at all, rather than an empty one.
        assertNull(result.getDecodedBarcodesResult());
    }

    @Test
    void theOriginalImageOfAResultIsFoundByItsHashId() {
        CapturedResult result = router.capture(twoCodes);
        ImageData original = manager.getOriginalImage(result.getOriginalImageHashId());
        assertEquals(640, original.getWidth());
        // The stored original has the same pixels that were passed to capture.
        assertArrayEquals(twoCodes.getBytes(), original.getBytes());
        assertNull(manager.getOriginalImage("no such hash id"));
        // A different router's manager does not know this hash id, so original images are kept per
        // router.
        assertNull(new CaptureVisionRouter().getIntermediateResultManager().getOriginalImage(result.getOriginalImageHashId()));
    }

    @Test
    void observationParametersChooseTheUnitTypesAndTasksAReceiverIsHanded() {
        Recorder recorder = new Recorder();
        ObservationParameters parameters = recorder.getObservationParameters();
        // A new receiver's parameters observe the binary image type, checked here before
        // narrowing.
        assertTrue(parameters.isResultUnitTypeObserved(EnumIntermediateResultUnitType.IRUT_BINARY_IMAGE));
        // Narrows the observed unit types to decoded barcodes alone.
        parameters.setObservedResultUnitTypes(EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES);
        // The receiver keeps its parameters: a second look sees the change.
        assertFalse(recorder.getObservationParameters().isResultUnitTypeObserved(EnumIntermediateResultUnitType.IRUT_BINARY_IMAGE));
        manager.addResultReceiver(recorder);

        router.capture(twoCodes);
        assertEquals(Set.of(EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES), recorder.units.keySet());
        assertEquals(Set.of("QR one", "C128-two"),
                texts((DecodedBarcodesUnit) recorder.units.get(EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES)));
        // The task result also holds only the observed unit, so its count drops from 24 to 1.
        assertEquals(1, recorder.task.getCount());
        String task = recorder.taskInfo.taskName;
        // With no observed task listed, the capture's task counts as observed.
        assertTrue(parameters.isTaskObserved(task));

        parameters.addObservedTask("another-task");
        // Once a task is listed, only listed tasks are observed, so this capture's task is
        // dropped.
        assertFalse(parameters.isTaskObserved(task));
        recorder.units.clear();
        recorder.task = null;
        router.capture(twoCodes);
        assertTrue(recorder.units.isEmpty());
        // An unobserved task delivers neither units nor a task result.
        assertNull(recorder.task);

        parameters.removeObservedTask("another-task");
        // Marks decoded barcodes as used only for input, so that type is no longer handed to the
        // hooks.
        parameters.setResultUnitTypesOnlyForInput(EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES);
        assertTrue(parameters.isResultUnitTypeOnlyForInput(EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES));
        router.capture(twoCodes);
        assertTrue(recorder.units.isEmpty());
        // The task result still arrives, but with no units in it.
        assertEquals(0, recorder.task.getCount());
    }

    @Test
    void aReceiverAddedTwiceIsCalledOnceAndOneRemovedNoMore() {
        List<DecodedBarcodesUnit> calls = new ArrayList<>();
        IntermediateResultReceiver counting = new IntermediateResultReceiver() {
            @Override
            public void onDecodedBarcodesReceived(DecodedBarcodesUnit unit, IntermediateResultExtraInfo info) {
                calls.add(unit);
            }
        };
        Recorder removed = new Recorder();
        manager.addResultReceiver(counting);
        // The second add of the same receiver is ignored, so one capture gives one call.
        manager.addResultReceiver(counting);
        manager.addResultReceiver(removed);
        router.capture(twoCodes);
        assertEquals(1, calls.size());
        // The Recorder observes everything by default and hears all 24 calls the first test lists.
        assertEquals(24, removed.heard.size());

        manager.removeResultReceiver(removed);
        removed.heard.clear();
        removed.task = null;
        router.capture(twoCodes);
        // Removing one receiver leaves the other in place: counting is called again, the removed
        // Recorder is not.
        assertEquals(2, calls.size());
        assertTrue(removed.heard.isEmpty());
        assertNull(removed.task);
    }

    @Test
    void replaceTakesTheContentOfAUnitOfTheSameType() throws Exception {
        List<IntermediateResultUnit> clones = new ArrayList<>();
        IntermediateResultReceiver keeper = new IntermediateResultReceiver() {
            @Override
            public void onGrayscaleImageUnitReceived(GrayscaleImageUnit unit, IntermediateResultExtraInfo info) {
                // Clones are kept because the units handed to a hook belong to that capture.
                clones.add(unit.clone());
            }

            @Override
            public void onDecodedBarcodesReceived(DecodedBarcodesUnit unit, IntermediateResultExtraInfo info) {
                clones.add(unit.clone());
            }
        };
        manager.addResultReceiver(keeper);
        router.capture(CaptureTest.imageData(Barcodes.qrAndCode128("first QR", "F1"), EnumImagePixelFormat.IPF_RGB_888));
        manager.removeResultReceiver(keeper);
        // The grayscale stage comes before decoding, so the grayscale clone is at index 0 and the
        // decoded-barcodes clone at index 1.
        GrayscaleImageUnit firstGray = (GrayscaleImageUnit) clones.get(0);
        DecodedBarcodesUnit firstDecoded = (DecodedBarcodesUnit) clones.get(1);
        // A clone outlives the capture it came from.
        assertEquals(Set.of("first QR", "F1"), texts(firstDecoded));

        List<CoreException> refused = new ArrayList<>();
        manager.addResultReceiver(new IntermediateResultReceiver() {
            @Override
            public void onGrayscaleImageUnitReceived(GrayscaleImageUnit unit, IntermediateResultExtraInfo info) {
                try {
                    // Replacing with a unit of the same type succeeds. The decoded-barcodes unit
                    // is a different type, so the second call throws and is recorded.
                    unit.replace(firstGray);
                    unit.replace(firstDecoded);
                } catch (CoreException e) {
                    refused.add(e);
                }
            }
        });
        CapturedResult second = router.capture(twoCodes);
        // The stages after the grayscale image read the one that replaced it.
        assertEquals(Set.of("first QR", "F1"), texts(second));
        assertEquals(1, refused.size());
        // The type mismatch is reported with its own error code.
        assertEquals(EnumErrorCode.EC_RESULT_TYPE_MISMATCH_IRREPLACEABLE, refused.get(0).getErrorCode());
    }

    @Test
    void elementsACallerBuildsHoldTheirValuesAndCanBeAddedToAUnit() throws Exception {
        DecodedBarcodeElement built = new DecodedBarcodeElement();
        built.setFormat(EnumBarcodeFormat.BF_CODE_39);
        built.setText("BUILT");
        built.setBytes(new byte[] {'B'});
        built.setConfidence(77);
        built.setLocation(quad(10, 10, 50, 30));
        assertEquals("CODE_39", built.getFormatString());
        assertEquals(EnumRegionObjectElementType.ROET_DECODED_BARCODE, built.getElementType());
        LocalizedBarcodeElement localized = new LocalizedBarcodeElement();
        localized.setPossibleFormats(EnumBarcodeFormat.BF_QR_CODE);
        localized.setLocation(quad(0, 0, 20, 20));
        // Row-major 3×3 matrix that adds 100 to x and leaves y unchanged: a point at x = 10 moves
        // to x = 110.
        double[] moveRight = {1, 0, 100, 0, 1, 0, 0, 0, 1};

        List<LocalizedBarcodeElement> added = new ArrayList<>();
        manager.addResultReceiver(new IntermediateResultReceiver() {
            @Override
            public void onLocalizedBarcodesReceived(LocalizedBarcodesUnit unit, IntermediateResultExtraInfo info) {
                try {
                    // The element is added through the matrix, so the copy in the unit starts at x
                    // = 0 + 100 = 100.
                    unit.addLocalizedBarcode(localized, moveRight);
                    added.add(unit.getLocalizedBarcode(unit.getCount() - 1));
                } catch (BarcodeReaderException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onDecodedBarcodesReceived(DecodedBarcodesUnit unit, IntermediateResultExtraInfo info) {
                try {
                    DecodedBarcodeElement first = unit.getDecodedBarcode(0);
                    first.setText("changed " + first.getText());
                    // This decoded barcode has no extended results, so index 0 is out of range.
                    assertThrows(IndexOutOfBoundsException.class, () -> first.getExtendedBarcodeResult(0));
                    // Adds the built barcode moved by the matrix, giving three decoded barcodes:
                    // indices 0 to 2.
                    unit.setDecodedBarcode(built, moveRight);
                    assertEquals(EnumErrorCode.EC_INDEX_INVALID,
                            assertThrows(BarcodeReaderException.class, () -> unit.getDecodedBarcode(3)).getErrorCode());
                } catch (BarcodeReaderException e) {
                    throw new AssertionError(e);
                }
            }
        });
        CapturedResult result = router.capture(twoCodes);

        // The two decoded barcodes plus the one added by hand.
        assertEquals(3, result.getItemsCount());
        // Exactly one text carries the prefix, from the edit to the first decoded barcode.
        assertEquals(1, texts(result).stream().filter(t -> t.startsWith("changed ")).count());
        BarcodeResultItem item = (BarcodeResultItem) result.getItem(2);
        assertEquals("BUILT", item.getText());
        assertEquals(EnumBarcodeFormat.BF_CODE_39, item.getFormat());
        assertEquals(77, item.getConfidence());
        Rect box = item.getLocation().getBoundingRect();
        // Built at left 10 and right 50, the item is moved by 100 to 110 and 150.
        assertEquals(110, box.left);
        assertEquals(150, box.right);
        assertEquals(10, built.getLocation().getBoundingRect().left, "the unit holds a copy");
        assertEquals(100, added.get(0).getLocation().getBoundingRect().left);
        assertEquals(EnumBarcodeFormat.BF_QR_CODE, added.get(0).getPossibleFormats());

        CandidateBarcodeZone zone = new CandidateBarcodeZone();
        zone.setLocation(quad(1, 2, 3, 4));
        zone.setPossibleFormats(EnumBarcodeFormat.BF_PDF417);
        assertEquals(4, zone.getLocation().getBoundingRect().bottom);
        assertEquals(EnumBarcodeFormat.BF_PDF417, zone.getPossibleFormats());
        DeformationResistedBarcode deformed = new DeformationResistedBarcode(twoCodes, quad(5, 6, 7, 8), EnumBarcodeFormat.BF_QR_CODE);
        assertEquals(640, deformed.getImageData().getWidth());
        assertEquals(8, deformed.getLocation().getBoundingRect().bottom);
        assertEquals(EnumBarcodeFormat.BF_QR_CODE, deformed.getFormat());
        TextZone text = new TextZone(quad(0, 0, 9, 9), new int[] {3, 4});
        // Copy constructor: changing the copy's indices below leaves the original's unchanged.
        TextZone copy = new TextZone(text);
        copy.setCharContoursIndices(new int[] {5});
        assertArrayEquals(new int[] {3, 4}, text.getCharContoursIndices());
        assertEquals(9, copy.getLocation().getBoundingRect().right);
        PredetectedRegionElement region = new PredetectedRegionElement();
        region.setLocation(quad(2, 2, 4, 4));
        assertEquals(EnumRegionObjectElementType.ROET_PREDETECTED_REGION, region.getElementType());
        // The area is (4 − 2) × (4 − 2) = 4, taken from the corner coordinates, not the 9 an
        // inclusive pixel count would give.
        assertEquals(4, region.getLocation().getArea());
        AuxiliaryRegionElement auxiliary = new AuxiliaryRegionElement();
        auxiliary.setName("aux");
        auxiliary.setConfidence(60);
        auxiliary.setLocation(quad(0, 0, 3, 3));
        // The clone keeps the values it had when cloned: renaming the original afterwards leaves
        // the clone's name as "aux".
        AuxiliaryRegionElement auxiliaryClone = (AuxiliaryRegionElement) auxiliary.clone();
        auxiliary.setName("changed");
        assertInstanceOf(AuxiliaryRegionElement.class, auxiliaryClone);
        assertEquals("aux", auxiliaryClone.getName());
        assertEquals(60, auxiliaryClone.getConfidence());
        assertEquals(EnumRegionObjectElementType.ROET_AUXILIARY_REGION, auxiliaryClone.getElementType());
    }
}
