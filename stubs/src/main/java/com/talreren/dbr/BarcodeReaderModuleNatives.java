/*
 * Stand-in for the native engine, which can't be had: the natives of BarcodeReaderModule.
 */
package com.talreren.dbr;

import com.talreren.engine.Engine;

final class BarcodeReaderModuleNatives {
    private BarcodeReaderModuleNatives() {
    }

    static String nativeGetVersion() {
        return Engine.VERSION;
    }
}
