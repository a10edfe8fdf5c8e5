/*
 * Stand-in for the native engine, which can't be had: the natives of ImageDataForNative.
 */
package com.talreren.core.basic_structures;

import com.talreren.engine.Handles;
import com.talreren.engine.Img;

final class ImageDataForNativeNatives {
    private ImageDataForNativeNatives() {
    }

    static long nativeGetNativeInstance(long instance) {
        return Handles.retain(instance);
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    private static Img img(long instance) {
        return Handles.get(instance);
    }

    static byte[] nativeGetBytes(long instance) {
        return img(instance).bytes.clone();
    }

    static long nativeGetBytesLength(long instance) {
        return img(instance).bytes.length;
    }

    static int nativeGetWidth(long instance) {
        return img(instance).width;
    }

    static int nativeGetHeight(long instance) {
        return img(instance).height;
    }

    static int nativeGetStride(long instance) {
        return img(instance).stride;
    }

    static int nativeGetImagePixelFormat(long instance) {
        return img(instance).format;
    }

    static int nativeGetOrientation(long instance) {
        return img(instance).orientation;
    }

    static ImageTag nativeGetImageTag(long instance) {
        return Img.copyTag(img(instance).tag);
    }

    static void nativeSetImageTag(long instance, ImageTag tag) {
        img(instance).tag = Img.copyTag(tag);
    }
}
