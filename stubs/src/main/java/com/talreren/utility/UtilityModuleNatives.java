/*
 * Stand-in for the native engine, which can't be had: the natives of UtilityModule.
 */
package com.talreren.utility;

import com.talreren.engine.Engine;

final class UtilityModuleNatives {
    private UtilityModuleNatives() {
    }

    static String nativeGetVersion() {
        return Engine.VERSION;
    }
}
