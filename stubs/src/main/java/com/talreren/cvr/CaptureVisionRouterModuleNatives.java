/*
 * Stand-in for the native engine, which can't be had: the natives of CaptureVisionRouterModule.
 */
package com.talreren.cvr;

import com.talreren.engine.Engine;

final class CaptureVisionRouterModuleNatives {
    private CaptureVisionRouterModuleNatives() {
    }

    static String nativeGetVersion() {
        return Engine.VERSION;
    }
}
