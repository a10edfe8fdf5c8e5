package com.talreren.core.intermediate_results;

import androidx.annotation.RestrictTo;

import com.talreren.core.a.f;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.intermediate_results.native_irr.a;

public class IntermediateResultManager {

    private final long mInstance;

    // The nativeIRR is used to communicate with jni
    private a nativeIRR = null;

    static {
        // Reading the field forces initialization of class f
        int initialized = f.a;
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
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void removeResultReceiverController() {
        if (null != nativeIRR) {
            // Unregister before dropping the reference so that a later addResultReceiver builds
            // and registers a fresh one.
            nativeRemoveResultReceiver(mInstance, nativeIRR.a());
            nativeIRR = null;
        }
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
        // The native side is registered only once, on the first add, and later receivers join the
        // same nativeIRR.
        if (null == nativeIRR) {
            nativeIRR = new a();

            nativeAddResultReceiver(mInstance, nativeIRR.a());
        }

        if (null != nativeIRR) {
            nativeIRR.a(irr);
        }
    }

    /**
     * Remove a receiver.
     *
     * @param irr The IntermediateResultReceiver object is removed from the managed result receiver
     *            list.
     */
    public void removeResultReceiver(IntermediateResultReceiver irr) {
        // Does nothing if no receiver was ever added or the controller was removed.
        if (null != nativeIRR) {
            nativeIRR.b(irr);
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
     * Detaches the native receiver when this object is collected. Repeated calls are harmless
     * because nativeIRR is cleared.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destroy();
    }
}
