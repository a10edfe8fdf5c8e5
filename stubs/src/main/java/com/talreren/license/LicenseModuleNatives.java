/*
 * Stand-in for the native engine, which can't be had: the natives of LicenseModule.
 */
package com.talreren.license;

import com.talreren.engine.Engine;

final class LicenseModuleNatives {
    private LicenseModuleNatives() {
    }

    static String nativeGetVersion() {
        return Engine.VERSION;
    }
}
