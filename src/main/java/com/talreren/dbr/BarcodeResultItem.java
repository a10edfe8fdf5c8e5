package com.talreren.dbr;

import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.Quadrilateral;

/**
 * Thin view over a native result item: every accessor passes the nativeItem handle to a native
 * call and caches nothing.
 */
public class BarcodeResultItem extends CapturedResultItem {
    static {
        // Triggers the native library load before any native method in this class can run.
        NativeLoader.init();
    }

    /**
     * @param nativeItem nativeItem
     */
    protected BarcodeResultItem(long nativeItem) {
        super(nativeItem);
    }

    /**
     * @param newNativeItem  newNativeItem
     * @return  BarcodeResultItem
     */
    @Override
    protected BarcodeResultItem cloneDerived(long newNativeItem) {
        // Keeps a cloned item's runtime type as BarcodeResultItem rather than the base item type.
        return new BarcodeResultItem(newNativeItem);
    }

    /**
     * @return  long
     */
    @EnumBarcodeFormat
    public long getFormat() {
        return nativeGetFormat(nativeItem);
    }

    /**
     * @return  String
     */
    public String getFormatString() {
        return nativeGetFormatString(nativeItem);
    }

    /**
     * @return  String
     */
    public String getText() {
        return nativeGetText(nativeItem);
    }

    /**
     * @return  byte[]
     */
    public byte[] getBytes() {
        return nativeGetBytes(nativeItem);
    }

    /**
     * @return  Quadrilateral
     */
    public Quadrilateral getLocation() {
        return nativeGetLocation(nativeItem);
    }

    /**
     * @return  int
     */
    public int getConfidence() {
        return nativeGetConfidence(nativeItem);
    }

    /**
     * @return  int
     */
    public int getAngle() {
        return nativeGetAngle(nativeItem);
    }

    /**
     * @return  int
     */
    public int getModuleSize() {
        return nativeGetModuleSize(nativeItem);
    }

    /**
     * @return  BarcodeDetails
     */
    public BarcodeDetails getDetails() {
        // The declared type is the abstract base, so callers need an instanceof check to read
        // fields such as rows or codewords.
        return nativeGetDetails(nativeItem);
    }

    /**
     * @return  boolean
     */
    public boolean isDPM() {
        return nativeIsDPM(nativeItem);
    }

    /**
     *
     * @return  boolean
     */
    public boolean isMirrored() {
        return nativeIsMirrored(nativeItem);
    }

    /**
     * @param location  location
     * @throws BarcodeReaderException
     */
    public void setLocation(Quadrilateral location) throws BarcodeReaderException {
        // A location the native side rejects surfaces as BarcodeReaderException.
        nativeSetLocation(nativeItem, location);
    }

    /**
     * @param text  text
     */
    public void setText(String text) {
        // Writes only the text; the byte content is set separately through setBytes.
        nativeSetText(nativeItem, text);
    }

    /**
     * @param bytes  bytes
     */
    public void setBytes(byte[] bytes) {
        nativeSetBytes(nativeItem, bytes);
    }

    /**
     * @return  ECISegment[]
     */
    public ECISegment[] getECISegments() {
        // The array is sized from the native count, so a count of 0 gives an empty array, never
        // null.
        int count = nativeGetECISegmentsCount(nativeItem);
        ECISegment[] segments = new ECISegment[count];
        for (int i = 0; i < count; i++) {
            // Each segment is fetched by index, 0 to count - 1, with its own native call.
            segments[i] = nativeGetECISegment(nativeItem, i);
        }
        return segments;
    }

    /**
     *
     * @param nativeItem  nativeItem
     * @return  long
     */
    private static native long nativeGetFormat(long nativeItem);

    /**
     *
     * @param nativeItem  nativeItem
     * @return  String
     */
    private static native String nativeGetFormatString(long nativeItem);

    /**
     *
     * @param nativeItem  nativeItem
     * @return  String
     */
    private static native String nativeGetText(long nativeItem);

    /**
     *
     * @param nativeItem  nativeItem
     * @return  byte[]
     */
    private static native byte[] nativeGetBytes(long nativeItem);

    /**
     *
     * @param nativeItem  nativeItem
     * @return  Quadrilateral
     */
    private static native Quadrilateral nativeGetLocation(long nativeItem);

    /**
     *
     * @param nativeItem  nativeItem
     * @return  int
     */
    private static native int nativeGetConfidence(long nativeItem);

    /**
     *
     * @param nativeItem  nativeItem
     * @return  int
     */
    private static native int nativeGetAngle(long nativeItem);

    /**
     *
     * @param nativeItem  nativeItem
     * @return  int
     */
    private static native int nativeGetModuleSize(long nativeItem);

    /**
     *
     * @param nativeItem  nativeItem
     * @return  BarcodeDetails
     */
    private static native BarcodeDetails nativeGetDetails(long nativeItem);

    /**
     *
     * @param nativeItem  nativeItem
     * @return  boolean
     */
    private static native boolean nativeIsDPM(long nativeItem);

    /**
     *
     * @param nativeItem  nativeItem
     * @return  boolean
     */
    private static native boolean nativeIsMirrored(long nativeItem);

    /**
     *
     * @param nativeItem  nativeItem
     * @param location  location
     * @throws BarcodeReaderException
     */
    private static native void nativeSetLocation(long nativeItem, Quadrilateral location) throws BarcodeReaderException;

    /**
     *
     * @param nativeItem  nativeItem
     * @param text  text
     */
    private static native void nativeSetText(long nativeItem, String text);

    /**
     *
     * @param nativeItem  nativeItem
     * @param bytes  bytes
     */
    private static native void nativeSetBytes(long nativeItem, byte[] bytes);

    /**
     *
     * @param nativeItem  nativeItem
     * @return  int
     */
    private static native int nativeGetECISegmentsCount(long nativeItem);

    /**
     *
     * @param nativeItem  nativeItem
     * @param index  index
     * @return  ECISegment
     */
    private static native ECISegment nativeGetECISegment(long nativeItem, int index);
}
