package com.talreren.core.basic_structures;

/**
 * The `OriginalImageResultItem` class is a derived class of `CapturedResultItem`. It represents a result item that holds the image data of the original image that the current result belongs to.
 */
public class OriginalImageResultItem extends CapturedResultItem {
    static {
        // Loads the core library before nativeGetImageData can be reached.
        NativeLoader.init();
    }

    protected OriginalImageResultItem(long nativeItem) {
        super(nativeItem);
    }

    /**
     * Wraps the new native handle in this subtype, so the copy keeps the OriginalImageResultItem
     * type.
     */
    @Override
    protected OriginalImageResultItem cloneDerived(long newNativeItem) {
        return new OriginalImageResultItem(newNativeItem);
    }

    /**
     * Gets the image data of the original image that the current result belongs to.
     * @return [ImageData] Returns the image data of the original image.
     */
    public ImageData getImageData() {
        return nativeGetImageData(nativeItem);
    }

    private static native ImageData nativeGetImageData(long nativeElement);
}
