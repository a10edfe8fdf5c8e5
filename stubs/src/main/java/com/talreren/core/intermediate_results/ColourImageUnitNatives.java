/*
 * Stand-in for the native engine, which can't be had: the natives of ColourImageUnit.
 */
package com.talreren.core.intermediate_results;

import com.talreren.core.CoreException;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.engine.Errors;
import com.talreren.engine.Failure;
import com.talreren.engine.Handles;
import com.talreren.engine.Img;
import com.talreren.engine.Unit;

final class ColourImageUnitNatives {
    private ColourImageUnitNatives() {
    }

    static ImageData nativeGetImageData(long nativeResultUnit) {
        return ((Unit) Handles.get(nativeResultUnit)).image.toJava(true);
    }

    static void nativeSetImageData(long nativeResultUnit, ImageData imgData) throws CoreException {
        try {
            ((Unit) Handles.get(nativeResultUnit)).image = Img.of(imgData);
        } catch (Failure f) {
            throw Errors.exception(CoreException.class, f);
        }
    }
}
