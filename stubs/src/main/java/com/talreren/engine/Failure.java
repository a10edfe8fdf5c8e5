/*
 * Stand-in for the native engine, which can't be had: an error inside the engine.
 */
package com.talreren.engine;

/**
 * An error of the engine with its EnumErrorCode code; the per-class stand-ins turn it into the
 * project's own error or exception type.
 */
public class Failure extends RuntimeException {
    public final int code;

    public Failure(int code, String message) {
        super(message);
        this.code = code;
    }

    /** A failure with the engine's own text for the code. */
    public Failure(int code) {
        this(code, Errors.text(code));
    }
}
