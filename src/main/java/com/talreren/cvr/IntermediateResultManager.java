package com.talreren.cvr;

import com.talreren.core.basic_structures.ImageData;

import java.util.LinkedHashSet;

public class IntermediateResultManager {

    private final long mInstance;

    // The receivers registered with the native side, each by its own handle
    private final LinkedHashSet<IntermediateResultReceiver> receivers = new LinkedHashSet<>();

    static {
        NativeLoader.init();
    }

    private IntermediateResultManager(long mInstance) {
        this.mInstance = mInstance;
    }

    private native void nativeAddResultReceiver(long mInstance, long nativeIRRInstance);

    private native void nativeRemoveResultReceiver(long mInstance, long nativeIRRInstance);

    private native ImageData nativeGetOriginalImage(long mInstance, String imageHashId);

    /**
     * @hide
     */
    public void removeResultReceiverController() {
        for (IntermediateResultReceiver irr : receivers) {
            nativeRemoveResultReceiver(mInstance, irr.mInstance);
        }
        receivers.clear();
    }

    private void destroy() {
        removeResultReceiverController();
    }

    /**
     * Add a receiver for intermediate results.
     *
     * @param irr Show and handle the intermediate results.
     */
    public void addResultReceiver(IntermediateResultReceiver irr) {
        // Each receiver is registered once, by its own native handle.
        if (receivers.add(irr)) {
            nativeAddResultReceiver(mInstance, irr.mInstance);
        }
    }

    /**
     * Remove a receiver.
     *
     * @param irr The IntermediateResultReceiver object is removed from the managed result receiver
     *            list.
     */
    public void removeResultReceiver(IntermediateResultReceiver irr) {
        // Does nothing if the receiver was never added or the controller was removed.
        if (receivers.remove(irr)) {
            nativeRemoveResultReceiver(mInstance, irr.mInstance);
        }
    }

    /**
     * This API helps return the original unprocessed image by its hash ID.
     *
     * @param imageHashId The hash ID of the original image.
     * @return The original unprocessed image.
     */
    public ImageData getOriginalImage(String imageHashId) {
        return nativeGetOriginalImage(mInstance, imageHashId);
    }

    /**
     * Detaches the native receivers when this object is collected. Repeated calls are harmless
     * because the receivers are cleared.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destroy();
    }
}
