/*
 * Stand-in for the native engine, which can't be had: the natives of CoreModule.
 */
package com.talreren.core.basic_structures;

import com.talreren.engine.Engine;

final class CoreModuleNatives {
    private CoreModuleNatives() {
    }

    static String nativeGetVersion() {
        return Engine.VERSION;
    }
}
