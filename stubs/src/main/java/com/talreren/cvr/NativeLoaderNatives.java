/*
 * Stand-in for the native engine, which can't be had: the natives of NativeLoader.
 */
package com.talreren.cvr;

final class NativeLoaderNatives {
    private NativeLoaderNatives() {
    }

    static void nativeModuleRelease() {
        // The stand-in holds nothing outside the Java heap, so there is nothing to let go.
    }
}
