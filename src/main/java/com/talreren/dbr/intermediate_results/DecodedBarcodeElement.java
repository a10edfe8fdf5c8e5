package com.talreren.dbr.intermediate_results;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.intermediate_results.RegionObjectElement;
import com.talreren.dbr.BarcodeDetails;
import com.talreren.dbr.BarcodeReaderException;
import com.talreren.dbr.ECISegment;
import com.talreren.dbr.EnumBarcodeFormat;
import com.talreren.dbr.NativeLoader;

/**
 * The structure of DecodedBarcodeElement.
 */
public class DecodedBarcodeElement extends RegionObjectElement {
    /**
     * Construct from native pointer of DecodedBarcodeElement.
     * @param nativeElement Native pointer
     */
    protected DecodedBarcodeElement(long nativeElement) {
        // Wraps an existing native element. cloneDerived and ExtendedBarcodeResult both construct
        // through this.
        super(nativeElement);
    }

    /**
     * Construct an empty DecodedBarcodeElement.
     */
    public DecodedBarcodeElement() {
        // The base no-arg constructor runs first. The inherited nativeElement field is then
        // replaced with a newly created native element.
        super();
        nativeElement = nativeCreateInstance();
    }

    @Override
    protected RegionObjectElement cloneDerived(long newNativeElement) {
        // Returns a DecodedBarcodeElement. ExtendedBarcodeResult overrides this so its clones keep
        // the subclass type.
        return new DecodedBarcodeElement(newNativeElement);
    }

    /**
     * Get format of decoded barcode.
     * @return Format type
     */
    @EnumBarcodeFormat
    public long getFormat() {
        // Returns the numeric format as an EnumBarcodeFormat value. getFormatString gives the text
        // form of the same element.
        return nativeGetFormat(nativeElement);
    }

    /**
     * Get the format string of decoded barcode.
     * @return Format string
     */
    public String getFormatString() {
        return nativeGetFormatString(nativeElement);
    }

    /**
     * Get text.
     * @return Text result.
     */
    public String getText() {
        return nativeGetText(nativeElement);
    }

    /**
     * Get bytes.
     * @return Bytes array
     */
    public byte[] getBytes() {
        return nativeGetBytes(nativeElement);
    }

    /**
     * Get barcode details.
     * @return Barcode details.
     */
    public BarcodeDetails getDetails() {
        return nativeGetDetails(nativeElement);
    }

    /**
     * Return whether the barcode is for Direct Part Marking (DPM).
     * @return If it's for Direct Part Marking (DPM), return true, otherwise false.
     */
    public boolean isDPM() {
        return nativeIsDPM(nativeElement);
    }
    /**
     * Return whether the barcode is mirrored
     * @return If the barcode is mirrored, return true, otherwise false.
     */
    public boolean isMirrored() {
        return nativeIsMirrored(nativeElement);
    }
    /**
     * The rotation angle of the barcode.
     * @return Angle
     */
    public int getAngle() {
        return nativeGetAngle(nativeElement);
    }
    /**
     * Module size of the barcode.
     * @return Module size
     */
    public int getModuleSize() {
        return nativeGetModuleSize(nativeElement);
    }

    /**
     * The confidence of the barcode.
     * @return Barcode confidence
     */
    public int getConfidence() {
        return nativeGetConfidence(nativeElement);
    }

    /**
     * Gets the number of extended barcode results
     * @return The number of extended barcode results
     */
    public int getExtendedBarcodeResultsCount() {
        return nativeGetExtendedBarcodeResultsCount(nativeElement);
    }
    /**
     * Gets the extended barcode result at the given index
     * @param index Result index
     * @return Extended barcode result
     */
    public ExtendedBarcodeResult getExtendedBarcodeResult(int index) {
        // The index is forwarded unchecked. Callers should keep it below
        // getExtendedBarcodeResultsCount().
        return nativeGetExtendedBarcodeResult(nativeElement, index);
    }
    /**
     * Gets all extended barcode results
     * @return All extended barcode results
     */
    public ExtendedBarcodeResult[] getExtendedBarcodeResults() {
        // The count is read once and each result is fetched by index. A count of 0 returns an
        // empty array. This method has no catch, so it does not return null the way
        // getCandidateBarcodeZones can.
        int resultsCount = nativeGetExtendedBarcodeResultsCount(nativeElement);
        ExtendedBarcodeResult[] results = new ExtendedBarcodeResult[resultsCount];
        for(int i = 0; i < resultsCount; i++) {
            results[i] = nativeGetExtendedBarcodeResult(nativeElement, i);
        }
        return results;
    }
    /**
     * Set format of decoded barcode.
     * @param format Format type
     */
    public void setFormat(@EnumBarcodeFormat long format) {
        // The format should be an EnumBarcodeFormat value, matching what getFormat returns.
        nativeSetFormat(nativeElement, format);
    }

    /**
     * Set text.
     * @param text Text result.
     */
    public void setText(String text) {
        nativeSetText(nativeElement, text);
    }

    /**
     * Set bytes.
     * @param bytes Bytes array
     */
    public void setBytes(byte[] bytes) {
        nativeSetBytes(nativeElement, bytes);
    }

    /**
     * Set the confidence of the barcode.
     * @param confidence Barcode confidence
     */
    public void setConfidence(int confidence) {
        nativeSetConfidence(nativeElement, confidence);
    }

    /**
     * Set the location of the barcode.
     * @param location Location in Quadrilateral.
     * @throws BarcodeReaderException Failed to set location.
     */
    public void setLocation(Quadrilateral location) throws BarcodeReaderException {
        // Unlike the other setters on this class, this one declares BarcodeReaderException for a
        // rejected location.
        nativeSetLocation(nativeElement, location);
    }

    /**
     * Get the array of ECI segments.
     * @return The array of ECI segments.
     */
    public ECISegment[] getECISegments() {
        // Same count-then-index pattern as getExtendedBarcodeResults: a count of 0 yields an empty
        // array.
        int count = nativeGetECISegmentsCount(nativeElement);
        ECISegment[] segments = new ECISegment[count];
        for (int i = 0; i < count; ++i) {
            segments[i] = nativeGetECISegment(nativeElement, i);
        }
        return segments;
    }

    static {
        // Loads the native library before any native method of this class can run.
        NativeLoader.init();
    }

    private native static long nativeCreateInstance();
    private native static long nativeGetFormat(long element);
    private native static String nativeGetFormatString(long element);
    private native static String nativeGetText(long element);
    private native static byte[] nativeGetBytes(long element);
    private native static BarcodeDetails nativeGetDetails(long element);
    private native static boolean nativeIsDPM(long element);
    private native static boolean nativeIsMirrored(long element);
    private native static int nativeGetAngle(long element);
    private native static int nativeGetModuleSize(long element);
    private native static int nativeGetConfidence(long element);
    private native static int nativeGetExtendedBarcodeResultsCount(long element);
    private native static ExtendedBarcodeResult nativeGetExtendedBarcodeResult(long element, int index);
    private native static void nativeSetFormat(long element, long format);
    private native static void nativeSetText(long element, String text);
    private native static void nativeSetBytes(long element, byte[] bytes);
    private native static void nativeSetConfidence(long element, int confidence);
    private native static void nativeSetLocation(long element, Quadrilateral location) throws BarcodeReaderException;
    private native static int nativeGetECISegmentsCount(long element);
    private native static ECISegment nativeGetECISegment(long element, int index);
}
