/*
 * Stand-in for the native engine, which can't be had: the natives of ImageSourceAdapterInner, an
 * adapter around a Source that the engine made.
 */
package com.talreren.core.basic_structures;

import com.talreren.engine.Handles;
import com.talreren.engine.Source;

final class ImageSourceAdapterInnerNatives {
    private ImageSourceAdapterInnerNatives() {
    }

    static void nativeDestroyInstance(long instance) {
        Handles.release(instance);
    }

    static boolean nativeHasNextImageToFetch(long instance) {
        return ((Source) Handles.get(instance)).hasNextImageToFetch();
    }
}
