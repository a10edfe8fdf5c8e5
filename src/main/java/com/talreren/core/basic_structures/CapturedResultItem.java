/*
 * Wraps a native result item that the Java object keeps alive by retaining it on construction and
 * releasing it in finalize. Getters forward to native calls each time. clone asks native code for
 * a copy, wraps it through the overridable cloneDerived so subclasses can return their own type,
 * and then drops the clone's original reference.
 */
package com.talreren.core.basic_structures;

import com.talreren.core.EnumCapturedResultItemType;

public class CapturedResultItem {
    protected long nativeItem;
    /**
     * Guards finalize so the release runs at most once for the retain taken in the constructor.
     */
    protected boolean isRetained = false;

    protected CapturedResultItem(long instance) {
        nativeItem = nativeRetain(instance);
        isRetained = true;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if(isRetained) {
                nativeRelease(nativeItem);
                isRetained = false;
            }
        } finally {
            super.finalize();
        }
    }

    @EnumCapturedResultItemType
    public int getType() {
        return nativeGetType(nativeItem);
    }

    public CapturedResultItem getReferenceItem() {
        return nativeGetReferenceItem(nativeItem);
    }

    public String getTargetROIDefName() {
        return nativeGetTargetROIDefName(nativeItem);
    }

    public String getTaskName() {
        return nativeGetTaskName(nativeItem);
    }

    public CapturedResultItem clone() {
        long clonedInstance = 0;
        try {
            clonedInstance = nativeClone(nativeItem);
            // The wrapper constructor retains the cloned handle, so releasing it in finally leaves
            // the wrapper's retain as the one holding it. The release also runs if cloneDerived
            // throws, and a zero handle skips it.
            return cloneDerived(clonedInstance);
        } finally {
            if(clonedInstance != 0) {
                nativeRelease(clonedInstance);
            }
        }
    }

    protected CapturedResultItem cloneDerived(long clonedInstance) {
        return new CapturedResultItem(clonedInstance);
    }

    private static native int nativeGetType(long instance);

    private static native CapturedResultItem nativeGetReferenceItem(long instance);

    private static native String nativeGetTargetROIDefName(long instance);

    private static native String nativeGetTaskName(long instance);

    private static native long nativeRetain(long instance);

    private static native long nativeRelease(long instance);

    private static native long nativeClone(long instance);

    static {
        NativeLoader.init();
    }
}
