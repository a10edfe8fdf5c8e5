package com.talreren.cvr;

import com.talreren.dlr.BufferedCharacterItemSet;

/**
 * The <code>BufferedItemsManager</code> class is a utility class for managing buffered items in
 * a <code>CaptureVisionRouter</code> instance.
 * <p>
 * It provides methods for setting and getting the maximum number of buffered items, and retrieving
 * the <code>BufferedCharacterItemSet</code> object, which contains the buffered character items.
 * </p>
 */
public class BufferedItemsManager {
    static {
        // Runs once when the class is initialized, so the library is loaded before any native
        // method below can be called.
        NativeLoader.init();
    }

    /**
     * Native handle. The public constructor leaves it at 0, and finalize only destroys a nonzero
     * handle.
     */
    protected long mInstance;

    /**
     * The <code>BufferedItemsManager</code> class is a utility class for managing buffered items in
     * a <code>CaptureVisionRouter</code> instance.
     * <p>
     * It provides methods for setting and getting the maximum number of buffered items, and retrieving
     * the <code>BufferedCharacterItemSet</code> object, which contains the buffered character items.
     * </p>
     */
    public BufferedItemsManager() {
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Clearing the handle after destroying it makes a repeated call do nothing instead of
            // destroying the same handle twice.
            if (mInstance != 0L) {
                nativeDestroyInstance(mInstance);
                mInstance = 0L;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Sets the maximum number of buffered items.
     *
     * @param count the maximum number of buffered items
     */
    public void setMaxBufferedItems(int count) {
        // The count goes to native code as is; Java applies no range check.
        nativeSetMaxBufferedItems(mInstance, count);
    }

    /**
     * Gets the maximum number of buffered items.
     *
     * @return the maximum number of buffered items
     */
    public int getMaxBufferedItems() {
        return nativeGetMaxBufferedItems(mInstance);
    }

    /**
     * Gets the <code>BufferedCharacterItemSet</code> object, which contains the buffered character items.
     *
     * @return the <code>BufferedCharacterItemSet</code> object, or <code>null</code> if no buffered character items are present
     */
    public BufferedCharacterItemSet getBufferedCharacterItemSet() {
        return nativeGetBufferedCharacterItemSet(mInstance);
    }

    /* native interface */
    private static native void nativeDestroyInstance(long nativePtr);

    private static native void nativeSetMaxBufferedItems(long nativePtr, int maxCharacterItemSet);

    private static native int nativeGetMaxBufferedItems(long nativePtr);

    private static native BufferedCharacterItemSet nativeGetBufferedCharacterItemSet(long nativePtr);
}
