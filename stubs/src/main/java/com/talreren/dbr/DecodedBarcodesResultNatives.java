/*
 * Stand-in for the native engine, which can't be had: the natives of DecodedBarcodesResult.
 */
package com.talreren.dbr;

import com.talreren.engine.Handles;
import com.talreren.engine.Result;

final class DecodedBarcodesResultNatives {
    private DecodedBarcodesResultNatives() {
    }

    static int nativeGetItemsCount(long nativeResult) {
        return ((Result) Handles.get(nativeResult)).items.size();
    }

    static BarcodeResultItem nativeGetItem(long nativeResult, int index) {
        return new BarcodeResultItem(((Result) Handles.get(nativeResult)).items.get(index));
    }

    static long nativeRetain(long nativeResult) {
        return Handles.retain(nativeResult);
    }

    static void nativeRelease(long nativeResult) {
        Handles.release(nativeResult);
    }
}
