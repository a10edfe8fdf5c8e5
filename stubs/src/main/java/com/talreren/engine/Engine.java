/*
 * Stand-in for the native engine, which can't be had: its version.
 */
package com.talreren.engine;

/**
 * The engine's own version, which every module's nativeGetVersion reports.
 */
public final class Engine {
    public static final String VERSION = "11.4.1000 (stand-in engine)";

    private Engine() {
    }
}
