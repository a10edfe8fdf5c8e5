/*
 * Stand-in for the native engine, which can't be had: the natives of ImageProcessingModule.
 */
package com.talreren.dip;

import com.talreren.engine.Engine;

final class ImageProcessingModuleNatives {
    private ImageProcessingModuleNatives() {
    }

    static String nativeGetVersion() {
        return Engine.VERSION;
    }
}
