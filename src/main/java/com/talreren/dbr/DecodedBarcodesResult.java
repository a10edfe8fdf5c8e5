/*
 * Wraps a native decoding result, retaining it on creation and releasing it on finalization, and
 * exposes its barcode items.
 */
package com.talreren.dbr;

import com.talreren.core.basic_structures.CapturedResultBase;

public class DecodedBarcodesResult extends CapturedResultBase {
    private BarcodeResultItem[] items;
    static {
        NativeLoader.init();
    }

    protected DecodedBarcodesResult(long nativeResult) {
        super(nativeRetain(nativeResult));
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Zeroing the handle after release keeps a repeated finalize from releasing it twice.
            if (nativeResult != 0) {
                nativeRelease(nativeResult);
                nativeResult = 0;
            }
        } finally {
            super.finalize();
        }
    }

    public int getItemsCount() {
        return nativeGetItemsCount(nativeResult);
    }

    public BarcodeResultItem getItem(int index) {
        // Asks the native side on each call, so unlike getItems nothing is cached here.
        return nativeGetItem(nativeResult, index);
    }

    public BarcodeResultItem[] getItems() {
        // Filled on the first call and returned as the same array afterwards, so a caller's
        // changes to it show up in later calls.
        if (items == null) {
            int itemsCount = nativeGetItemsCount(nativeResult);
            items = new BarcodeResultItem[itemsCount];
            for (int i = 0; i < itemsCount; i++) {
                items[i] = nativeGetItem(nativeResult, i);
            }
        }
        return items;
    }

    static native int nativeGetItemsCount(long nativeResult);

    static native BarcodeResultItem nativeGetItem(long nativeResult, int index);

    static native long nativeRetain(long nativeResult);

    static native void nativeRelease(long nativeResult);
}
