/*
 * Base class for image sources backed by a native adapter. Subclasses supply hasNextImageToFetch,
 * and every buffer, fetching and settings method forwards to native code with the stored handle.
 * The constructor creates a native instance bound to this object unless the object is an
 * ImageSourceAdapterInner; that subclass instead wraps a handle native code already has, through
 * createImageSourceAdapterFromInstance. Error listeners are mapped to shared native-backed
 * wrappers through a static weak-keyed map, and finalize destroys the handle once.
 */
package com.talreren.core.basic_structures;

import com.talreren.core.EnumBufferOverflowProtectionMode;
import com.talreren.core.EnumColourChannelUsageType;

import java.util.WeakHashMap;

public abstract class ImageSourceAdapter {
    /**
     * Handle passed to every native call. It is 0 after finalize, and for ImageSourceAdapterInner
     * it is set by the factory rather than by the constructor.
     */
    protected long mInstance;

    private ImageSourceErrorListener mErrorListener;
    /**
     * Holds the wrapper that native code returned for the current listener, keeping it reachable
     * for as long as this adapter is.
     */
    private ImageSourceErrorListener mErrorListenerWrapper;

    /**
     * Keys are held through weak references. Lookups use equals and hashCode, so listeners that
     * are equal by equals share one wrapper, and every access synchronizes on the map.
     */
    private static final WeakHashMap<ImageSourceErrorListener, ImageSourceErrorListenerWrapper> sImageSourceErrorListenerMap = new WeakHashMap<>();

    private static native long nativeCreateInstance(ImageSourceAdapter adapter);
    private static native void nativeDestroyInstance(long instance);

    private static native void nativeAddImageToBuffer(long instance, ImageData img);
    private static native void nativeStartFetching(long instance);
    private static native void nativeStopFetching(long instance);
    private static native ImageData nativeGetImage(long instance);
    private static native void nativeSetMaxImageCount(long instance, int count);
    private static native int nativeGetMaxImageCount(long instance);
    private static native void nativeSetBufferOverflowProtectionMode(long instance, int mode);
    private static native int nativeGetBufferOverflowProtectionMode(long instance);
    private static native boolean nativeHasImage(long instance, int imageId);
    private static native boolean nativeSetNextImageToReturn(long instance, int imageId, boolean keepInBuffer);
    private static native int nativeGetImageCount(long instance);
    private static native boolean nativeIsBufferEmpty(long instance);
    private static native void nativeClearBuffer(long instance);
    private static native void nativeSetColourChannelUsageType(long instance, int type);
    private static native int nativeGetColourChannelUsageType(long instance);
    private static native ImageSourceErrorListener nativeSetErrorListener(long instance, ImageSourceErrorListener listener);


    protected ImageSourceAdapter() {
        // The subclass check happens inside the base constructor, so an inner wrapper never
        // creates a native instance of its own.
        if(this instanceof ImageSourceAdapterInner) {
            mInstance = 0;
        } else {
            mInstance = nativeCreateInstance(this);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if(mInstance != 0)
            {
                nativeDestroyInstance(mInstance);
                mInstance = 0;
            }
        } finally {
            super.finalize();
        }
    }

    public void addImageToBuffer(ImageData imageData) {
        nativeAddImageToBuffer(mInstance, imageData);
    }
    public abstract boolean hasNextImageToFetch();
    public void startFetching() {
        nativeStartFetching(mInstance);
    }
    public void stopFetching() {
        nativeStopFetching(mInstance);
    }
    public ImageData getImage() {
        return nativeGetImage(mInstance);
    }
    public void setMaxImageCount(int count) {
        nativeSetMaxImageCount(mInstance, count);
    }
    public int getMaxImageCount() {
        return nativeGetMaxImageCount(mInstance);
    }
    public void setBufferOverflowProtectionMode(@EnumBufferOverflowProtectionMode int mode) {
        nativeSetBufferOverflowProtectionMode(mInstance, mode);
    }
    public @EnumBufferOverflowProtectionMode int getBufferOverflowProtectionMode() {
        return nativeGetBufferOverflowProtectionMode(mInstance);
    }
    public boolean hasImage(int hashId) {
        return nativeHasImage(mInstance, hashId);
    }
    public boolean setNextImageToReturn(int hashId, boolean keepInBuffer) {
        return nativeSetNextImageToReturn(mInstance, hashId, keepInBuffer);
    }
    public int getImageCount() {
        return nativeGetImageCount(mInstance);
    }
    public boolean isBufferEmpty() {
        return nativeIsBufferEmpty(mInstance);
    }
    public void clearBuffer() {
        nativeClearBuffer(mInstance);
    }
    public void setColourChannelUsageType(@EnumColourChannelUsageType int type) {
        nativeSetColourChannelUsageType(mInstance, type);
    }
    public @EnumColourChannelUsageType int getColourChannelUsageType() {
        return nativeGetColourChannelUsageType(mInstance);
    }
    public void setErrorListener(ImageSourceErrorListener listener) {
        // Compared by identity, so setting the same listener again makes no native call. A
        // different listener, including null, replaces the stored listener and wrapper with what
        // native code returns.
        if(mErrorListener != listener) {
            ImageSourceErrorListener listenerWrapper = nativeSetErrorListener(mInstance, listener);
            mErrorListener = listener;
            mErrorListenerWrapper = listenerWrapper;
        }
    }

    static {
        NativeLoader.init();
    }

    @SuppressWarnings("unused")
    private static ImageSourceAdapter createImageSourceAdapterFromInstance(long instance) {
        // The Inner constructor stores the handle in its own field, and the base field is set here
        // so the inherited forwarding methods reach the same native adapter.
        ImageSourceAdapter isa = new ImageSourceAdapterInner(instance);
        isa.mInstance = instance;
        return isa;
    }

    private static ImageSourceErrorListener wrapImageSourceErrorListener(ImageSourceErrorListener listener) {
        // An existing wrapper is passed through, so wrapping is never nested.
        if(listener instanceof ImageSourceErrorListenerWrapper) {
            return listener;
        }

        ImageSourceErrorListenerWrapper listenerWrapper;
        // Lookup and insert run under one lock, so two threads wrapping the same listener get the
        // same wrapper and one native instance.
        synchronized (sImageSourceErrorListenerMap) {
            listenerWrapper = sImageSourceErrorListenerMap.get(listener);
            if (listenerWrapper == null) {
                listenerWrapper = new ImageSourceErrorListenerWrapper(listener);
                sImageSourceErrorListenerMap.put(listener, listenerWrapper);
            }
        }
        return listenerWrapper;
    }

    private static long getInstanceFromImageSourceErrorListener(ImageSourceErrorListener listener) {
        if(listener instanceof ImageSourceErrorListenerWrapper) {
            return ((ImageSourceErrorListenerWrapper) listener).mInstance;
        }
        ImageSourceErrorListenerWrapper listenerWrapper;
        synchronized (sImageSourceErrorListenerMap) {
            listenerWrapper = sImageSourceErrorListenerMap.get(listener);
        }
        // 0 means this listener has never been wrapped.
        return listenerWrapper != null ? listenerWrapper.mInstance : 0;
    }
}
