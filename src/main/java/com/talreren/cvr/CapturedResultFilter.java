package com.talreren.cvr;

/**
 * The <code>CapturedResultFilter</code> class is the base of the filters that a
 * <code>CaptureVisionRouter</code> passes captured results through before its receivers get them.
 */
public abstract class CapturedResultFilter {
    /**
     * Native filter handle, set by the subclass.
     */
    protected long mInstance;
}
