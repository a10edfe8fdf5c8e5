/*
 * Stand-in for the native engine, which can't be had: the natives of TextureDetectionResultUnit.
 * The stand-in detects no texture: the spacing is 0 until a hook sets it.
 */
package com.talreren.core.intermediate_results;

import com.talreren.engine.Handles;
import com.talreren.engine.Unit;

final class TextureDetectionResultUnitNatives {
    private TextureDetectionResultUnitNatives() {
    }

    static int nativeGetXSpacing(long nativeResultUnit) {
        return ((Unit) Handles.get(nativeResultUnit)).xSpacing;
    }

    static int nativeGetYSpacing(long nativeResultUnit) {
        return ((Unit) Handles.get(nativeResultUnit)).ySpacing;
    }

    static void nativeSetXSpacing(long nativeResultUnit, int xSpacing) {
        ((Unit) Handles.get(nativeResultUnit)).xSpacing = xSpacing;
    }

    static void nativeSetYSpacing(long nativeResultUnit, int ySpacing) {
        ((Unit) Handles.get(nativeResultUnit)).ySpacing = ySpacing;
    }
}
