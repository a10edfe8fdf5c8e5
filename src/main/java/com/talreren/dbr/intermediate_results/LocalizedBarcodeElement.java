package com.talreren.dbr.intermediate_results;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.intermediate_results.RegionObjectElement;
import com.talreren.dbr.BarcodeReaderException;
import com.talreren.dbr.NativeLoader;

/**
 * The structure of LocalizedBarcodeElement.
 */
public class LocalizedBarcodeElement extends RegionObjectElement {

    /**
     * Construct from native pointer of LocalizedBarcodeElement.
     * @param nativeElement Native pointer
     */
    protected LocalizedBarcodeElement(long nativeElement) {
        // Wraps an existing native element; cloneDerived constructs through this.
        super(nativeElement);
    }

    /**
     * Construct an empty LocalizedBarcodeElement.
     */
    public LocalizedBarcodeElement() {
        // The base no-arg constructor runs first. The inherited nativeElement field is then
        // replaced with a newly created native element.
        super();
        nativeElement = nativeCreateInstance();
    }

    @Override
    protected RegionObjectElement cloneDerived(long newNativeElement) {
        // Returns a LocalizedBarcodeElement so a clone keeps the localization accessors.
        return new LocalizedBarcodeElement(newNativeElement);
    }

    /**
     * Get possible format of localized barcode in this LocalizedBarcodeElement
     * @return Possible format
     */
    public long getPossibleFormats() {
        // Returns the possible formats as a long. getPossibleFormatsString gives the text form of
        // the same value.
        return nativeGetPossibleFormats(nativeElement);
    }

    /**
     * Get possible format string of localized barcode in this LocalizedBarcodeElement
     * @return Possible format string
     */
    public String getPossibleFormatsString() {
        return nativeGetPossibleFormatsString(nativeElement);
    }

    /**
     * Get angle of localized barcode
     * @return Angle
     */
    public int getAngle() {
        return nativeGetAngle(nativeElement);
    }

    /**
     * Get module size of localized barcode
     * @return Module Size
     */
    public int getModuleSize() {
        return nativeGetModuleSize(nativeElement);
    }

    /**
     * Get confidence of current localized result.
     * @return Confidence.
     */
    public int getConfidence() {
        return nativeGetConfidence(nativeElement);
    }

    /**
     * Set possible format of localized barcode
     * @param possibleFormats Possible format
     */
    public void setPossibleFormats(long possibleFormats) {
        // Only possible formats and location have setters here. Angle, module size and confidence
        // are read-only through this class.
        nativeSetPossibleFormats(nativeElement, possibleFormats);
    }

    /**
     * Set location.
     * @param location New location.
     * @throws BarcodeReaderException Failed to set location.
     */
    public void setLocation(Quadrilateral location) throws BarcodeReaderException {
        // Declares BarcodeReaderException for a location that native code rejects.
        nativeSetLocation(nativeElement, location);
    }

    static {
        // Loads the native library before any native method of this class can run.
        NativeLoader.init();
    }

    private native static long nativeCreateInstance();
    private native static long nativeGetPossibleFormats(long element);
    private native static String nativeGetPossibleFormatsString(long element);
    private native static int nativeGetAngle(long element);
    private native static int nativeGetModuleSize(long element);
    private native static int nativeGetConfidence(long element);
    private native static void nativeSetPossibleFormats(long element, long possibleFormats);
    private native static void nativeSetLocation(long element, Quadrilateral location) throws BarcodeReaderException;
}
