/*
 * Passes the intermediate results of image-processing stages from Java into a native receiver
 * object. The constructor asks native code to create that object and keeps the returned handle in
 * mInstance. Each public callback forwards its result unit and extra info, together with that
 * handle, to the static native method of matching name, and getObservationParameters reads through
 * the same handle. finalize destroys the native object and zeroes the handle, so that handle is
 * shared state whose life runs from construction until collection.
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

/**
 * Public and non-final, so a subclass may override any callback; an override that does not call
 * super stops that result type from reaching the native receiver, because forwarding is the only
 * thing each base method does.
 */
public class IntermediateResultReceiver {

    /**
     * Opaque handle to the native receiver, returned by nativeCreateInstance; zero means no native
     * object is held, which is the state finalize leaves behind. It is protected, so subclasses
     * can read or change it, and every forwarding method passes its current value as is.
     */
    protected long mInstance;

    /**
     * The handle is assigned before the constructor returns, so by the time any other method can
     * be called on the object, mInstance already holds whatever the native factory produced for
     * this receiver.
     */
    public IntermediateResultReceiver() {
        mInstance = IntermediateResultReceiver.nativeCreateInstance(this);
    }

    /**
     * Runs at most once per object, when the garbage collector finds it unreachable, so the native
     * receiver lives until then rather than until the last callback.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            // Destroy only a live handle; if creation had yielded zero there is nothing to
            // release.
            if (mInstance != 0) {
                IntermediateResultReceiver.nativeDestroyInstance(mInstance);
                // Zeroing after destruction means a later check sees no native object and does not
                // destroy it a second time.
                mInstance = 0;
            }
        } finally {
            // In the finally block so the superclass finalizer still runs even if native
            // destruction throws.
            super.finalize();
        }
    }

    /**
     * Returns whatever the native receiver reports for this handle; no Java-side copy or caching
     * is kept, so each call goes to native code again.
     */
    public ObservationParameters getObservationParameters() {
        return IntermediateResultReceiver.nativeGetObservationParameters(mInstance);
    }

    /**
     * Takes the general IntermediateResult type rather than a specific unit, as does
     * onTargetROIResultsReceived at the end; every other callback is typed to one unit class.
     */
    public void onTaskResultsReceived(IntermediateResult result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnTaskResultsReceived(mInstance, result, info);
    }

    /**
     * The unit types come from four packages: core, dbr, ddn and dlr. This and the next six
     * callbacks take a core unit, two dbr units, two dlr units and then two ddn units, in that
     * order.
     */
    public void onPredetectedRegionsReceived(PredetectedRegionsUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnPredetectedRegionsReceived(mInstance, result, info);
    }

    public void onLocalizedBarcodesReceived(LocalizedBarcodesUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnLocalizedBarcodesReceived(mInstance, result, info);
    }

    public void onDecodedBarcodesReceived(DecodedBarcodesUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnDecodedBarcodesReceived(mInstance, result, info);
    }

    public void onLocalizedTextLinesReceived(LocalizedTextLinesUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnLocalizedTextLinesReceived(mInstance, result, info);
    }

    public void onRecognizedTextLinesReceived(RecognizedTextLinesUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnRecognizedTextLinesReceived(mInstance, result, info);
    }

    public void onDetectedQuadsReceived(DetectedQuadsUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnDetectedQuadsReceived(mInstance, result, info);
    }

    public void onDeskewedImageReceived(DeskewedImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnDeskewedImageReceived(mInstance, result, info);
    }

    /**
     * From here through onTextRemovedBinaryImageUnitReceived every unit type is from the core
     * intermediate_results package, fourteen callbacks in all.
     */
    public void onColourImageUnitReceived(ColourImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnColourImageUnitReceived(mInstance, result, info);
    }

    public void onScaledColourImageUnitReceived(ScaledColourImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnScaledColourImageUnitReceived(mInstance, result, info);
    }

    public void onGrayscaleImageUnitReceived(GrayscaleImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnGrayscaleImageUnitReceived(mInstance, result, info);
    }

    public void onTransformedGrayscaleImageUnitReceived(TransformedGrayscaleImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnTransformedGrayscaleImageUnitReceived(mInstance, result, info);
    }

    public void onEnhancedGrayscaleImageUnitReceived(EnhancedGrayscaleImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnEnhancedGrayscaleImageUnitReceived(mInstance, result, info);
    }

    public void onBinaryImageUnitReceived(BinaryImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnBinaryImageUnitReceived(mInstance, result, info);
    }

    public void onTextureDetectionResultUnitReceived(TextureDetectionResultUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnTextureDetectionResultUnitReceived(mInstance, result, info);
    }

    public void onTextureRemovedGrayscaleImageUnitReceived(TextureRemovedGrayscaleImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnTextureRemovedGrayscaleImageUnitReceived(mInstance, result, info);
    }

    public void onTextureRemovedBinaryImageUnitReceived(TextureRemovedBinaryImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnTextureRemovedBinaryImageUnitReceived(mInstance, result, info);
    }

    public void onContoursUnitReceived(ContoursUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnContoursUnitReceived(mInstance, result, info);
    }

    public void onShortLinesUnitReceived(ShortLinesUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnShortLinesUnitReceived(mInstance, result, info);
    }

    public void onLineSegmentsUnitReceived(LineSegmentsUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnLineSegmentsUnitReceived(mInstance, result, info);
    }

    public void onTextZonesUnitReceived(TextZonesUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnTextZonesUnitReceived(mInstance, result, info);
    }

    public void onTextRemovedBinaryImageUnitReceived(TextRemovedBinaryImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnTextRemovedBinaryImageUnitReceived(mInstance, result, info);
    }

    /**
     * This callback and the next two take ddn units (long lines, corners, candidate quad edges).
     */
    public void onLongLinesUnitReceived(LongLinesUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnLongLinesUnitReceived(mInstance, result, info);
    }

    public void onCornersUnitReceived(CornersUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnCornersUnitReceived(mInstance, result, info);
    }

    public void onCandidateQuadEdgesUnitReceived(CandidateQuadEdgesUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnCandidateQuadEdgesUnitReceived(mInstance, result, info);
    }

    /**
     * The four callbacks from here take dbr units; the native method for each receives the same
     * handle as all the others.
     */
    public void onCandidateBarcodeZonesUnitReceived(CandidateBarcodeZonesUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnCandidateBarcodeZonesUnitReceived(mInstance, result, info);
    }

    public void onScaledBarcodeImageUnitReceived(ScaledBarcodeImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnScaledBarcodeImageUnitReceived(mInstance, result, info);
    }

    public void onDeformationResistedBarcodeImageUnitReceived(DeformationResistedBarcodeImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnDeformationResistedBarcodeImageUnitReceived(mInstance, result, info);
    }

    public void onComplementedBarcodeImageUnitReceived(ComplementedBarcodeImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnComplementedBarcodeImageUnitReceived(mInstance, result, info);
    }

    /**
     * Takes a dlr unit; the two callbacks after it take ddn units again, so the package order here
     * is not grouped by module.
     */
    public void onRawTextLinesUnitReceived(RawTextLinesUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnRawTextLinesUnitReceived(mInstance, result, info);
    }

    public void onLogicLinesUnitReceived(LogicLinesUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnLogicLinesUnitReceived(mInstance, result, info);
    }

    public void onEnhancedImageReceived(EnhancedImageUnit result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnEnhancedImageReceived(mInstance, result, info);
    }

    /**
     * Like onTaskResultsReceived, accepts the base IntermediateResult and leaves any
     * interpretation of its concrete type to native code.
     */
    public void onTargetROIResultsReceived(IntermediateResult result, IntermediateResultExtraInfo info) {
        IntermediateResultReceiver.nativeOnTargetROIResultsReceived(mInstance, result, info);
    }

    /**
     * Every native method is static and takes the instance handle first, so Java object state
     * reaches native code only through that long and the objects passed as arguments. This one is
     * the exception: it receives the receiver itself and returns the handle the constructor
     * stores. These methods bind only once a library exporting them is loaded; a call before that
     * throws UnsatisfiedLinkError.
     */
    private static native long nativeCreateInstance(IntermediateResultReceiver thiz);
    /**
     * Called only from finalize, and only with a non-zero handle.
     */
    private static native void nativeDestroyInstance(long instance);
    /**
     * Returns the ObservationParameters object straight to getObservationParameters.
     */
    private static native ObservationParameters nativeGetObservationParameters(long instance);
    /**
     * This and the remaining declarations each match one public callback: the same name with a
     * native prefix and the same parameter types after the handle.
     */
    private static native void nativeOnTaskResultsReceived(long instance, IntermediateResult result, IntermediateResultExtraInfo info);
    private static native void nativeOnPredetectedRegionsReceived(long instance, PredetectedRegionsUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnLocalizedBarcodesReceived(long instance, LocalizedBarcodesUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnDecodedBarcodesReceived(long instance, DecodedBarcodesUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnLocalizedTextLinesReceived(long instance, LocalizedTextLinesUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnRecognizedTextLinesReceived(long instance, RecognizedTextLinesUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnDetectedQuadsReceived(long instance, DetectedQuadsUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnDeskewedImageReceived(long instance, DeskewedImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnColourImageUnitReceived(long instance, ColourImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnScaledColourImageUnitReceived(long instance, ScaledColourImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnGrayscaleImageUnitReceived(long instance, GrayscaleImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnTransformedGrayscaleImageUnitReceived(long instance, TransformedGrayscaleImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnEnhancedGrayscaleImageUnitReceived(long instance, EnhancedGrayscaleImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnBinaryImageUnitReceived(long instance, BinaryImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnTextureDetectionResultUnitReceived(long instance, TextureDetectionResultUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnTextureRemovedGrayscaleImageUnitReceived(long instance, TextureRemovedGrayscaleImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnTextureRemovedBinaryImageUnitReceived(long instance, TextureRemovedBinaryImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnContoursUnitReceived(long instance, ContoursUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnShortLinesUnitReceived(long instance, ShortLinesUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnLineSegmentsUnitReceived(long instance, LineSegmentsUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnTextZonesUnitReceived(long instance, TextZonesUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnTextRemovedBinaryImageUnitReceived(long instance, TextRemovedBinaryImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnLongLinesUnitReceived(long instance, LongLinesUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnCornersUnitReceived(long instance, CornersUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnCandidateQuadEdgesUnitReceived(long instance, CandidateQuadEdgesUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnCandidateBarcodeZonesUnitReceived(long instance, CandidateBarcodeZonesUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnScaledBarcodeImageUnitReceived(long instance, ScaledBarcodeImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnDeformationResistedBarcodeImageUnitReceived(long instance, DeformationResistedBarcodeImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnComplementedBarcodeImageUnitReceived(long instance, ComplementedBarcodeImageUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnRawTextLinesUnitReceived(long instance, RawTextLinesUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnLogicLinesUnitReceived(long instance, LogicLinesUnit result, IntermediateResultExtraInfo info);
    private static native void nativeOnEnhancedImageReceived(long instance, EnhancedImageUnit result, IntermediateResultExtraInfo info);
    /**
     * Last native method, paired with onTargetROIResultsReceived; adding a callback means adding
     * both a public forwarder and a native declaration of the same shape here.
     */
    private static native void nativeOnTargetROIResultsReceived(long instance, IntermediateResult result, IntermediateResultExtraInfo info);

}
