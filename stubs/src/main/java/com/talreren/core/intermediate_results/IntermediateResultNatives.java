/*
 * Stand-in for the native engine, which can't be had: the natives of IntermediateResult, whose
 * engine object is the array of its units' handles.
 */
package com.talreren.core.intermediate_results;

import com.talreren.engine.Handles;
import com.talreren.engine.Unit;

final class IntermediateResultNatives {
    private IntermediateResultNatives() {
    }

    static int nativeGetCount(long nativeResult) {
        return ((long[]) Handles.get(nativeResult)).length;
    }

    static IntermediateResultUnit nativeGetIntermediateResultUnit(long nativeResult, int index) {
        return Unit.wrap(((long[]) Handles.get(nativeResult))[index]);
    }
}
