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
import com.talreren.core.basic_structures.Point;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.basic_structures.Rect;
import com.talreren.core.intermediate_results.AuxiliaryRegionElement;
import com.talreren.core.intermediate_results.BinaryImageUnit;
import com.talreren.core.intermediate_results.ColourImageUnit;
import com.talreren.core.intermediate_results.GrayscaleImageUnit;
import com.talreren.core.intermediate_results.IntermediateResult;
import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.core.intermediate_results.ObservationParameters;
import com.talreren.core.intermediate_results.PredetectedRegionElement;
import com.talreren.core.intermediate_results.TextZone;
import com.talreren.dbr.BarcodeReaderException;
import com.talreren.dbr.BarcodeResultItem;
import com.talreren.dbr.EnumBarcodeFormat;
import com.talreren.dbr.intermediate_results.CandidateBarcodeZone;
import com.talreren.dbr.intermediate_results.DecodedBarcodeElement;
import com.talreren.dbr.intermediate_results.DecodedBarcodesUnit;
import com.talreren.dbr.intermediate_results.DeformationResistedBarcode;
import com.talreren.dbr.intermediate_results.LocalizedBarcodeElement;
import com.talreren.dbr.intermediate_results.LocalizedBarcodesUnit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;

class IntermediateResultsTest {
    private final CaptureVisionRouter router = new CaptureVisionRouter();
    private final IntermediateResultManager manager = router.getIntermediateResultManager();
    private final ImageData twoCodes = CaptureTest.imageData(Barcodes.qrAndCode128("QR one", "C128-two"), EnumImagePixelFormat.IPF_RGB_888);

    /** Keeps each unit it is handed under its hook's name, in the order of the calls. */
    static class Recorder extends IntermediateResultReceiver {
        final Map<String, IntermediateResultUnit> units = new LinkedHashMap<>();
        final Map<String, IntermediateResultExtraInfo> infos = new LinkedHashMap<>();
        IntermediateResult task;

        private void keep(String name, IntermediateResultUnit unit, IntermediateResultExtraInfo info) {
            units.put(name, unit);
            infos.put(name, info);
        }

        @Override
        public void onColourImageUnitReceived(ColourImageUnit result, IntermediateResultExtraInfo info) {
            keep("colour", result, info);
        }

        @Override
        public void onGrayscaleImageUnitReceived(GrayscaleImageUnit result, IntermediateResultExtraInfo info) {
            keep("gray", result, info);
        }

        @Override
        public void onBinaryImageUnitReceived(BinaryImageUnit result, IntermediateResultExtraInfo info) {
            keep("binary", result, info);
        }

        @Override
        public void onLocalizedBarcodesReceived(LocalizedBarcodesUnit result, IntermediateResultExtraInfo info) {
            keep("localized", result, info);
        }

        @Override
        public void onDecodedBarcodesReceived(DecodedBarcodesUnit result, IntermediateResultExtraInfo info) {
            keep("decoded", result, info);
        }

        @Override
        public void onTaskResultsReceived(IntermediateResult result, IntermediateResultExtraInfo info) {
            task = result;
            infos.put("task", info);
        }
    }

    private static Set<String> texts(CapturedResult result) {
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
        return new Quadrilateral(new Point(left, top), new Point(right, top), new Point(right, bottom), new Point(left, bottom));
    }

    @Test
    void aReceiverIsHandedEachStageOfAnImageInThePipelinesOrder() {
        Recorder recorder = new Recorder();
        manager.addResultReceiver(recorder);
        CapturedResult result = router.capture(twoCodes);

        assertEquals(List.of("colour", "gray", "binary", "localized", "decoded"), new ArrayList<>(recorder.units.keySet()));
        assertEquals(5, recorder.task.getCount());
        long[] types = {EnumIntermediateResultUnitType.IRUT_COLOUR_IMAGE, EnumIntermediateResultUnitType.IRUT_GRAYSCALE_IMAGE,
            EnumIntermediateResultUnitType.IRUT_BINARY_IMAGE, EnumIntermediateResultUnitType.IRUT_LOCALIZED_BARCODES,
            EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES};
        for (int i = 0; i < types.length; i++) {
            IntermediateResultUnit unit = recorder.task.getIntermediateResultUnit(i);
            assertEquals(types[i], unit.getType());
            assertEquals(result.getOriginalImageHashId(), unit.getOriginalImageHashId());
        }
        assertEquals(result.getOriginalImageHashId(), recorder.units.get("colour").getHashId());
        ImageData gray = ((GrayscaleImageUnit) recorder.units.get("gray")).getImageData();
        assertEquals(EnumImagePixelFormat.IPF_GRAYSCALED, gray.getImagePixelFormat());
        assertEquals(640, gray.getWidth());
        for (byte b : ((BinaryImageUnit) recorder.units.get("binary")).getImageData().getBytes()) {
            assertTrue(b == 0 || b == (byte) 255);
        }
        assertEquals(2, ((LocalizedBarcodesUnit) recorder.units.get("localized")).getCount());
        assertEquals(Set.of("QR one", "C128-two"), texts((DecodedBarcodesUnit) recorder.units.get("decoded")));
        assertEquals(texts(result), texts((DecodedBarcodesUnit) recorder.units.get("decoded")));

        IntermediateResultExtraInfo decoding = recorder.infos.get("decoded");
        assertEquals(EnumSectionType.ST_BARCODE_DECODING, decoding.sectionType);
        assertTrue(decoding.isSectionLevelResult);
        assertFalse(decoding.taskName.isEmpty());
        assertEquals(decoding.taskName, recorder.infos.get("task").taskName);
    }

    @Test
    void aHookThatRemovesTheDecodedBarcodesLeavesTheResultEmpty() {
        manager.addResultReceiver(new IntermediateResultReceiver() {
            @Override
            public void onDecodedBarcodesReceived(DecodedBarcodesUnit unit, IntermediateResultExtraInfo info) {
                unit.removeAllDecodedBarcodes();
            }
        });
        CapturedResult result = router.capture(twoCodes);
        assertEquals(EnumErrorCode.EC_OK, result.getErrorCode());
        assertEquals(0, result.getItemsCount());
        assertNull(result.getDecodedBarcodesResult());
    }

    @Test
    void theOriginalImageOfAResultIsFoundByItsHashId() {
        CapturedResult result = router.capture(twoCodes);
        ImageData original = manager.getOriginalImage(result.getOriginalImageHashId());
        assertEquals(640, original.getWidth());
        assertArrayEquals(twoCodes.getBytes(), original.getBytes());
        assertNull(manager.getOriginalImage("no such hash id"));
        assertNull(new CaptureVisionRouter().getIntermediateResultManager().getOriginalImage(result.getOriginalImageHashId()));
    }

    @Test
    void observationParametersChooseTheUnitTypesAndTasksAReceiverIsHanded() {
        Recorder recorder = new Recorder();
        ObservationParameters parameters = recorder.getObservationParameters();
        assertTrue(parameters.isResultUnitTypeObserved(EnumIntermediateResultUnitType.IRUT_BINARY_IMAGE));
        parameters.setObservedResultUnitTypes(EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES);
        // The receiver keeps its parameters: a second look sees the change.
        assertFalse(recorder.getObservationParameters().isResultUnitTypeObserved(EnumIntermediateResultUnitType.IRUT_BINARY_IMAGE));
        manager.addResultReceiver(recorder);

        router.capture(twoCodes);
        assertEquals(Set.of("decoded"), recorder.units.keySet());
        assertEquals(Set.of("QR one", "C128-two"), texts((DecodedBarcodesUnit) recorder.units.get("decoded")));
        assertEquals(1, recorder.task.getCount());
        String task = recorder.infos.get("task").taskName;
        assertTrue(parameters.isTaskObserved(task));

        parameters.addObservedTask("another-task");
        assertFalse(parameters.isTaskObserved(task));
        recorder.units.clear();
        recorder.task = null;
        router.capture(twoCodes);
        assertTrue(recorder.units.isEmpty());
        assertNull(recorder.task);

        parameters.removeObservedTask("another-task");
        parameters.setResultUnitTypesOnlyForInput(EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES);
        assertTrue(parameters.isResultUnitTypeOnlyForInput(EnumIntermediateResultUnitType.IRUT_DECODED_BARCODES));
        router.capture(twoCodes);
        assertTrue(recorder.units.isEmpty());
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
        manager.addResultReceiver(counting);
        manager.addResultReceiver(removed);
        router.capture(twoCodes);
        assertEquals(1, calls.size());
        assertEquals(5, removed.units.size());

        manager.removeResultReceiver(removed);
        removed.units.clear();
        removed.task = null;
        router.capture(twoCodes);
        assertEquals(2, calls.size());
        assertTrue(removed.units.isEmpty());
        assertNull(removed.task);
    }

    @Test
    void replaceTakesTheContentOfAUnitOfTheSameType() throws Exception {
        List<IntermediateResultUnit> clones = new ArrayList<>();
        IntermediateResultReceiver keeper = new IntermediateResultReceiver() {
            @Override
            public void onGrayscaleImageUnitReceived(GrayscaleImageUnit unit, IntermediateResultExtraInfo info) {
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
        GrayscaleImageUnit firstGray = (GrayscaleImageUnit) clones.get(0);
        DecodedBarcodesUnit firstDecoded = (DecodedBarcodesUnit) clones.get(1);
        // A clone outlives the capture it came from.
        assertEquals(Set.of("first QR", "F1"), texts(firstDecoded));

        List<CoreException> refused = new ArrayList<>();
        manager.addResultReceiver(new IntermediateResultReceiver() {
            @Override
            public void onGrayscaleImageUnitReceived(GrayscaleImageUnit unit, IntermediateResultExtraInfo info) {
                try {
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
        double[] moveRight = {1, 0, 100, 0, 1, 0, 0, 0, 1};

        List<LocalizedBarcodeElement> added = new ArrayList<>();
        manager.addResultReceiver(new IntermediateResultReceiver() {
            @Override
            public void onLocalizedBarcodesReceived(LocalizedBarcodesUnit unit, IntermediateResultExtraInfo info) {
                try {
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
                    unit.setDecodedBarcode(built, moveRight);
                    assertEquals(EnumErrorCode.EC_INDEX_INVALID,
                            assertThrows(BarcodeReaderException.class, () -> unit.getDecodedBarcode(3)).getErrorCode());
                } catch (BarcodeReaderException e) {
                    throw new AssertionError(e);
                }
            }
        });
        CapturedResult result = router.capture(twoCodes);

        assertEquals(3, result.getItemsCount());
        assertEquals(1, texts(result).stream().filter(t -> t.startsWith("changed ")).count());
        BarcodeResultItem item = (BarcodeResultItem) result.getItem(2);
        assertEquals("BUILT", item.getText());
        assertEquals(EnumBarcodeFormat.BF_CODE_39, item.getFormat());
        assertEquals(77, item.getConfidence());
        Rect box = item.getLocation().getBoundingRect();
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
        TextZone copy = new TextZone(text);
        copy.setCharContoursIndices(new int[] {5});
        assertArrayEquals(new int[] {3, 4}, text.getCharContoursIndices());
        assertEquals(9, copy.getLocation().getBoundingRect().right);
        PredetectedRegionElement region = new PredetectedRegionElement();
        region.setLocation(quad(2, 2, 4, 4));
        assertEquals(EnumRegionObjectElementType.ROET_PREDETECTED_REGION, region.getElementType());
        assertEquals(4, region.getLocation().getArea());
        AuxiliaryRegionElement auxiliary = new AuxiliaryRegionElement();
        auxiliary.setName("aux");
        auxiliary.setConfidence(60);
        auxiliary.setLocation(quad(0, 0, 3, 3));
        AuxiliaryRegionElement auxiliaryClone = (AuxiliaryRegionElement) auxiliary.clone();
        auxiliary.setName("changed");
        assertInstanceOf(AuxiliaryRegionElement.class, auxiliaryClone);
        assertEquals("aux", auxiliaryClone.getName());
        assertEquals(60, auxiliaryClone.getConfidence());
        assertEquals(EnumRegionObjectElementType.ROET_AUXILIARY_REGION, auxiliaryClone.getElementType());
    }
}
