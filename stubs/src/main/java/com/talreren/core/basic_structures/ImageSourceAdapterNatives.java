/*
 * Stand-in for the native engine, which can't be had: the natives of ImageSourceAdapter. The
 * engine's adapter is a Source; subclasses' constructors take on the one made here.
 */
package com.talreren.core.basic_structures;

import com.talreren.engine.Failure;
import com.talreren.engine.Handles;
import com.talreren.engine.Hooks;
import com.talreren.engine.Img;
import com.talreren.engine.Source;

final class ImageSourceAdapterNatives {
    private ImageSourceAdapterNatives() {
    }

    private static Source source(long instance) {
        return Handles.get(instance);
    }

    static long nativeCreateInstance(ImageSourceAdapter adapter) {
        return Handles.add(new Source());
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    static void nativeAddImageToBuffer(long instance, ImageData img) {
        Source source = source(instance);
        try {
            source.add(Img.of(img));
        } catch (Failure f) {
            source.report(f);
        }
    }

    static void nativeStartFetching(long instance) {
        source(instance).startFetching();
    }

    static void nativeStopFetching(long instance) {
        source(instance).stopFetching();
    }

    static ImageData nativeGetImage(long instance) {
        Img img = source(instance).take();
        return img == null ? null : img.toJava(false);
    }

    static void nativeSetMaxImageCount(long instance, int count) {
        source(instance).setMaxImageCount(count);
    }

    static int nativeGetMaxImageCount(long instance) {
        return source(instance).getMaxImageCount();
    }

    static void nativeSetBufferOverflowProtectionMode(long instance, int mode) {
        source(instance).setBufferOverflowProtectionMode(mode);
    }

    static int nativeGetBufferOverflowProtectionMode(long instance) {
        return source(instance).getBufferOverflowProtectionMode();
    }

    static boolean nativeHasImage(long instance, int imageId) {
        return source(instance).hasImage(imageId);
    }

    static boolean nativeSetNextImageToReturn(long instance, int imageId, boolean keepInBuffer) {
        return source(instance).setNextImageToReturn(imageId, keepInBuffer);
    }

    static int nativeGetImageCount(long instance) {
        return source(instance).getImageCount();
    }

    static boolean nativeIsBufferEmpty(long instance) {
        return source(instance).isBufferEmpty();
    }

    static void nativeClearBuffer(long instance) {
        source(instance).clearBuffer();
    }

    static void nativeSetColourChannelUsageType(long instance, int type) {
        source(instance).setColourChannelUsageType(type);
    }

    static int nativeGetColourChannelUsageType(long instance) {
        return source(instance).getColourChannelUsageType();
    }

    static ImageSourceErrorListener nativeSetErrorListener(long instance, ImageSourceErrorListener listener) {
        ImageSourceErrorListener wrapper = listener == null ? null : (ImageSourceErrorListener) Hooks.call(
                ImageSourceAdapter.class, "wrapImageSourceErrorListener", new Class<?>[] {ImageSourceErrorListener.class}, listener);
        source(instance).setErrorListener(wrapper);
        return wrapper;
    }
}
