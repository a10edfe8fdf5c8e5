/*
 * Stand-in for the native engine, which can't be had: the natives of CoreError.
 */
package com.talreren.core;

import com.talreren.engine.Errors;

final class CoreErrorNatives {
    private CoreErrorNatives() {
    }

    static String nativeGetErrorString(int errorCode) {
        return Errors.text(errorCode);
    }
}
