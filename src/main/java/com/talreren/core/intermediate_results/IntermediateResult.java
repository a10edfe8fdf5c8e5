/*
 * Reads every unit from the native result once, in the constructor, and answers later calls from
 * that cached array without calling native code again.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.basic_structures.NativeLoader;

public class IntermediateResult {
    static {
        NativeLoader.init();
    }

    protected IntermediateResultUnit[] units;
    protected long nativeResult;

    protected IntermediateResult(long nativeResult) {
        this.nativeResult = nativeResult;
        int itemsCount = nativeGetCount(nativeResult);
        units = new IntermediateResultUnit[itemsCount];
        for (int i = 0; i < itemsCount; ++i) {
            units[i] = nativeGetIntermediateResultUnit(nativeResult, i);
        }
    }

    public int getCount() {
        return units.length;
    }

    public IntermediateResultUnit getIntermediateResultUnit(int index) {
        // An index outside 0 to getCount() minus one throws ArrayIndexOutOfBoundsException.
        return units[index];
    }

    public IntermediateResultUnit[] getIntermediateResultUnits() {
        // The internal array itself is returned, so writes to it change what this object returns
        // afterwards.
        return units;
    }

    private static native int nativeGetCount(long nativeResult);
    private static native IntermediateResultUnit nativeGetIntermediateResultUnit(long nativeResult, int index);
}
