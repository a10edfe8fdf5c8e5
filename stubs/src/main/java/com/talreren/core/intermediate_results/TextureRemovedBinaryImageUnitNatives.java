/*
 * Stand-in for the native engine, which can't be had: the natives of TextureRemovedBinaryImageUnit.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.engine.Handles;
import com.talreren.engine.Unit;

final class TextureRemovedBinaryImageUnitNatives {
    private TextureRemovedBinaryImageUnitNatives() {
    }

    static ImageData nativeGetImageData(long nativeResultUnit) {
        return ((Unit) Handles.get(nativeResultUnit)).imageData();
    }

    static void nativeSetImageData(long nativeResultUnit, ImageData imgData) throws CoreException {
        ((Unit) Handles.get(nativeResultUnit)).imageData(imgData, CoreException.class);
    }
}
