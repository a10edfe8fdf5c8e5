/*
 * Stand-in for the native engine, which can't be had: the natives of CapturedResultItem.
 */
package com.talreren.core.basic_structures;

import com.talreren.engine.Handles;
import com.talreren.engine.Item;

final class CapturedResultItemNatives {
    private CapturedResultItemNatives() {
    }

    static int nativeGetType(long instance) {
        return ((Item) Handles.get(instance)).type;
    }

    static CapturedResultItem nativeGetReferenceItem(long instance) {
        // The stand-in's items are read from the image itself, never from another item.
        return null;
    }

    static String nativeGetTargetROIDefName(long instance) {
        return ((Item) Handles.get(instance)).roiName;
    }

    static String nativeGetTaskName(long instance) {
        return ((Item) Handles.get(instance)).taskName;
    }

    static long nativeRetain(long instance) {
        return Handles.retain(instance);
    }

    static long nativeRelease(long instance) {
        Handles.release(instance);
        return instance;
    }

    static long nativeClone(long instance) {
        return Handles.add(((Item) Handles.get(instance)).copy());
    }
}
