/*
 * Stand-in for the native engine, which can't be had: the natives of IntermediateResultReceiver.
 */
package com.talreren.cvr;

import com.talreren.core.IntermediateResultExtraInfo;
import com.talreren.core.intermediate_results.BinaryImageUnit;
import com.talreren.core.intermediate_results.ColourImageUnit;
import com.talreren.core.intermediate_results.GrayscaleImageUnit;
import com.talreren.core.intermediate_results.IntermediateResult;
import com.talreren.core.intermediate_results.ObservationParameters;
import com.talreren.dbr.intermediate_results.DecodedBarcodesUnit;
import com.talreren.dbr.intermediate_results.LocalizedBarcodesUnit;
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

    static void nativeOnColourImageUnitReceived(long instance, ColourImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnGrayscaleImageUnitReceived(long instance, GrayscaleImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnBinaryImageUnitReceived(long instance, BinaryImageUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnLocalizedBarcodesReceived(long instance, LocalizedBarcodesUnit result, IntermediateResultExtraInfo info) {
    }

    static void nativeOnDecodedBarcodesReceived(long instance, DecodedBarcodesUnit result, IntermediateResultExtraInfo info) {
    }
}
