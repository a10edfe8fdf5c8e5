/*
 * Stand-in for the native engine, which can't be had: the natives of OriginalImageResultItem.
 */
package com.talreren.core.basic_structures;

import com.talreren.engine.Handles;
import com.talreren.engine.Item;

final class OriginalImageResultItemNatives {
    private OriginalImageResultItemNatives() {
    }

    static ImageData nativeGetImageData(long nativeElement) {
        return ((Item) Handles.get(nativeElement)).image.toJava(true);
    }
}
