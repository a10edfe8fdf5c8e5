/*
 * Stand-in for the native engine, which can't be had: the natives of BufferedItemsManager. The
 * engine's manager is the router's Capturing.BufferedItems.
 */
package com.talreren.cvr;

import com.talreren.dlr.BufferedCharacterItemSet;
import com.talreren.engine.Capturing;
import com.talreren.engine.Handles;

final class BufferedItemsManagerNatives {
    private BufferedItemsManagerNatives() {
    }

    static void nativeDestroyInstance(long nativePtr) {
        Handles.release(nativePtr);
    }

    static void nativeSetMaxBufferedItems(long nativePtr, int maxCharacterItemSet) {
        ((Capturing.BufferedItems) Handles.get(nativePtr)).max = maxCharacterItemSet;
    }

    static int nativeGetMaxBufferedItems(long nativePtr) {
        return ((Capturing.BufferedItems) Handles.get(nativePtr)).max;
    }

    /** The label recognizer, which buffers character items, is not in this bundle. */
    static BufferedCharacterItemSet nativeGetBufferedCharacterItemSet(long nativePtr) {
        return null;
    }
}
