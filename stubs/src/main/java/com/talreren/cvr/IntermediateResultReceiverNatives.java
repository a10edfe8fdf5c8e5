/*
 * Stand-in for the native engine, which can't be had: the natives of IntermediateResultReceiver.
 */
package com.talreren.cvr;

import com.talreren.core.IntermediateResultExtraInfo;
import com.talreren.core.intermediate_results.BinaryImageUnit;
import com.talreren.core.intermediate_results.ColourImageUnit;
import com.talreren.core.intermediate_results.ContoursUnit;
import com.talreren.core.intermediate_results.EnhancedGrayscaleImageUnit;
import com.talreren.core.intermediate_results.GrayscaleImageUnit;
import com.talreren.core.intermediate_results.IntermediateResult;
import com.talreren.core.intermediate_results.LineSegmentsUnit;
import com.talreren.core.intermediate_results.ObservationParameters;
import com.talreren.core.intermediate_results.PredetectedRegionsUnit;
import com.talreren.core.intermediate_results.ScaledColourImageUnit;
import com.talreren.core.intermediate_results.ShortLinesUnit;
import com.talreren.core.intermediate_results.TextRemovedBinaryImageUnit;
import com.talreren.core.intermediate_results.TextZonesUnit;
import com.talreren.core.intermediate_results.TextureDetectionResultUnit;
import com.talreren.core.intermediate_results.TextureRemovedBinaryImageUnit;
import com.talreren.core.intermediate_results.TextureRemovedGrayscaleImageUnit;
import com.talreren.core.intermediate_results.TransformedGrayscaleImageUnit;
import com.talreren.dbr.intermediate_results.CandidateBarcodeZonesUnit;
import com.talreren.dbr.intermediate_results.ComplementedBarcodeImageUnit;
import com.talreren.dbr.intermediate_results.DecodedBarcodesUnit;
import com.talreren.dbr.intermediate_results.DeformationResistedBarcodeImageUnit;
import com.talreren.dbr.intermediate_results.LocalizedBarcodesUnit;
import com.talreren.dbr.intermediate_results.ScaledBarcodeImageUnit;
import com.talreren.ddn.intermediate_results.CandidateQuadEdgesUnit;
import com.talreren.ddn.intermediate_results.CornersUnit;
import com.talreren.ddn.intermediate_results.DeskewedImageUnit;
import com.talreren.ddn.intermediate_results.DetectedQuadsUnit;
import com.talreren.ddn.intermediate_results.EnhancedImageUnit;
import com.talreren.ddn.intermediate_results.LogicLinesUnit;
import com.talreren.ddn.intermediate_results.LongLinesUnit;
import com.talreren.dlr.intermediate_results.LocalizedTextLinesUnit;
import com.talreren.dlr.intermediate_results.RawTextLinesUnit;
import com.talreren.dlr.intermediate_results.RecognizedTextLinesUnit;
import com.talreren.engine.Handles;
import com.talreren.engine.Intermediate;
import com.talreren.engine.Wrap;

final class IntermediateResultReceiverNatives {
    private IntermediateResultReceiverNatives() {
    }

    static long nativeCreateInstance(IntermediateResultReceiver thiz) {
        return Handles.add(new Intermediate.Receiver(thiz));
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    /** The receiver's one set of parameters, which it keeps as long as it lives. */
    static ObservationParameters nativeGetObservationParameters(long instance) {
        return Wrap.handle(ObservationParameters.class, ((Intermediate.Receiver) Handles.get(instance)).params);
    }

    // The hooks' own bodies: a receiver that doesn't override a hook does nothing with its units.

    static void nativeOnTaskResultsReceived(long instance, IntermediateResult result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnPredetectedRegionsReceived(long instance, PredetectedRegionsUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnLocalizedBarcodesReceived(long instance, LocalizedBarcodesUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnDecodedBarcodesReceived(long instance, DecodedBarcodesUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnLocalizedTextLinesReceived(long instance, LocalizedTextLinesUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnRecognizedTextLinesReceived(long instance, RecognizedTextLinesUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnDetectedQuadsReceived(long instance, DetectedQuadsUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnDeskewedImageReceived(long instance, DeskewedImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnColourImageUnitReceived(long instance, ColourImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnScaledColourImageUnitReceived(long instance, ScaledColourImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnGrayscaleImageUnitReceived(long instance, GrayscaleImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnTransformedGrayscaleImageUnitReceived(long instance, TransformedGrayscaleImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnEnhancedGrayscaleImageUnitReceived(long instance, EnhancedGrayscaleImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnBinaryImageUnitReceived(long instance, BinaryImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnTextureDetectionResultUnitReceived(long instance, TextureDetectionResultUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnTextureRemovedGrayscaleImageUnitReceived(long instance, TextureRemovedGrayscaleImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnTextureRemovedBinaryImageUnitReceived(long instance, TextureRemovedBinaryImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnContoursUnitReceived(long instance, ContoursUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnShortLinesUnitReceived(long instance, ShortLinesUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnLineSegmentsUnitReceived(long instance, LineSegmentsUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnTextZonesUnitReceived(long instance, TextZonesUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnTextRemovedBinaryImageUnitReceived(long instance, TextRemovedBinaryImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnLongLinesUnitReceived(long instance, LongLinesUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnCornersUnitReceived(long instance, CornersUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnCandidateQuadEdgesUnitReceived(long instance, CandidateQuadEdgesUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnCandidateBarcodeZonesUnitReceived(long instance, CandidateBarcodeZonesUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnScaledBarcodeImageUnitReceived(long instance, ScaledBarcodeImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnDeformationResistedBarcodeImageUnitReceived(long instance, DeformationResistedBarcodeImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnComplementedBarcodeImageUnitReceived(long instance, ComplementedBarcodeImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnRawTextLinesUnitReceived(long instance, RawTextLinesUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnLogicLinesUnitReceived(long instance, LogicLinesUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnEnhancedImageReceived(long instance, EnhancedImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnTargetROIResultsReceived(long instance, IntermediateResult result, IntermediateResultExtraInfo info) {
    }
}
