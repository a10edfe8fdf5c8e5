/*
 * Stand-in for the native engine, which can't be had: a router's state.
 */
package com.talreren.engine;

/**
 * What the engine keeps for one CaptureVisionRouter.
 */
public final class Router implements Handles.Owner {
    public final Templates templates = new Templates();
    public final Intermediate intermediate = new Intermediate();
    public final Capturing capturing = new Capturing(this);

    @Override
    public void released() {
        capturing.released();
    }
}
