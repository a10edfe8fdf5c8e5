package com.talreren.dbr.intermediate_results;

import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.dbr.BarcodeReaderException;
import com.talreren.dbr.NativeLoader;

/**
 * Class to return barcode localization result.<br>
 * Get it by using getIntermediateResultUnit(EnumIntermediateResultUnitType.IRUT_LOCALIZED_BARCODE)<br>
 *
 */
public class LocalizedBarcodesUnit extends IntermediateResultUnit {

    static {
        // Forces NativeLoader's class initialization, so the native library is loaded before any
        // native method below is reached.
        NativeLoader.init();
    }

    /**
     * Wraps a native result unit handle, which is kept in the inherited nativeResultUnit field.
     */
    protected LocalizedBarcodesUnit(long nativeResultUnit){
        super(nativeResultUnit);
    }

    /**
     * Overrides the base hook with the concrete type, so a unit built from a new handle is still a
     * LocalizedBarcodesUnit.
     */
    @Override
    protected LocalizedBarcodesUnit cloneDerived(long newNativeResultUnit) {
        return new LocalizedBarcodesUnit(newNativeResultUnit);
    }

    /**
     * Return the number of localized barcodes.
     * @return the number of localized barcodes
     */
	public int getCount(){
		return nativeGetCount(nativeResultUnit);
	}

    /**
     * Returns the localized barcode at index position <i>index</i>. First index is 0. Valid range is [0, getCount()).
     * @param index The index of the localized barcode to return
     * @return The localized barcode
     * @throws com.talreren.dbr.BarcodeReaderException if index is invalid
     */
    public LocalizedBarcodeElement getLocalizedBarcode(int index) throws BarcodeReaderException {
        // There is no range check in Java; whether the index is valid is left to the native call.
        return nativeGetLocalizedBarcode(nativeResultUnit, index);
    }

    /**
     * Return the localized barcodes.
     * @return The localized barcodes
     */
	public LocalizedBarcodeElement[] getLocalizedBarcodes() {
        // The count is read once, so the array is a snapshot. An empty unit gives a zero-length
        // array, and later adds or removals do not show in it.
        int count = nativeGetCount(nativeResultUnit);
        LocalizedBarcodeElement[] barcodes = new LocalizedBarcodeElement[count];
        for (int i = 0; i < count; i++) {
            barcodes[i] = nativeGetLocalizedBarcode(nativeResultUnit, i);
        }
        return barcodes;
    }

    /**
     * remove all localized barcodes
     */
	public void removeAllLocalizedBarcodes() {
        nativeRemoveAllLocalizedBarcodes(nativeResultUnit);
    }

    /**
     * Removes the localized barcode at <i>index</i> position.
     * @param index The index of the localized barcode to remove
     * @throws com.talreren.dbr.BarcodeReaderException if index is invalid
     */
    public void removeLocalizedBarcode(int index) throws BarcodeReaderException {
        nativeRemoveLocalizedBarcode(nativeResultUnit, index);
    }

    /**
     * Add localized barcode. The barcode's location is the same as that on the image.
	 *
     * @param localizedBarcode LocalizedBarcodeElement to add
     * @throws com.talreren.dbr.BarcodeReaderException if added fails
     */
    public void addLocalizedBarcode(LocalizedBarcodeElement localizedBarcode) throws BarcodeReaderException{
        // Passes null with hasMatrix false, so the location is added as given and not transformed.
        nativeAddLocalizedBarcode(nativeResultUnit, localizedBarcode, null, false);
    }

    /**
     * Add localized barcode, with matrix to transform its location to that on the original image.
	 *
     * @param localizedBarcode LocalizedBarcodeElement to add
     * @param matrixToOriginalImage A <b>3x3</b> matrix, in <i>RowMajor</i> order, used to transform its location to that on the original image.
     * @throws com.talreren.dbr.BarcodeReaderException if added fails
     */
    public void addLocalizedBarcode(LocalizedBarcodeElement localizedBarcode, double[] matrixToOriginalImage) throws BarcodeReaderException{
        // A null or wrongly sized matrix fails here with an unchecked IllegalArgumentException,
        // before the native call, not with a BarcodeReaderException. In row-major order, element
        // (r, c) sits at index 3*r + c, so the identity is {1,0,0, 0,1,0, 0,0,1}.
        if (null == matrixToOriginalImage || 9 != matrixToOriginalImage.length) {
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");
        }
        nativeAddLocalizedBarcode(nativeResultUnit, localizedBarcode, matrixToOriginalImage, true);
    }

    /**
     * Change the localized barcode result at <i>index</i> position.
     * @param index The index of the element to change
     * @param localizedBarcode LocalizedBarcodeElement to set
     * @throws com.talreren.dbr.BarcodeReaderException if index is invalid.
     */
    public void setLocalizedBarcode(int index, LocalizedBarcodeElement localizedBarcode) throws BarcodeReaderException{
        // This matches the add overload without a matrix: it passes null and hasMatrix false.
        nativeSetLocalizedBarcode(nativeResultUnit, index, localizedBarcode, null, false);
    }

    /**
     * Change the localized barcode result at <i>index</i> position, with matrix to transform its location to that on the original image.
	 *
     * @param index The index of the element to change
     * @param localizedBarcode LocalizedBarcodeElement to set
     * @param matrixToOriginalImage A <b>3x3</b> matrix, in <i>RowMajor</i> order, used to transform its location to that on the original image.
     * @throws com.talreren.dbr.BarcodeReaderException if index is invalid
     */
    public void setLocalizedBarcode(int index, LocalizedBarcodeElement localizedBarcode, double[] matrixToOriginalImage) throws BarcodeReaderException{
        // This is the same length-9 check as addLocalizedBarcode. The index is not checked until
        // the native call.
        if (null == matrixToOriginalImage || 9 != matrixToOriginalImage.length) {
            throw new IllegalArgumentException("matrixToOriginalImage array length must be 9");
        }
        nativeSetLocalizedBarcode(nativeResultUnit, index, localizedBarcode, matrixToOriginalImage, true);
    }

    private static native int nativeGetCount(long resultUnit);
    private static native LocalizedBarcodeElement nativeGetLocalizedBarcode(long resultUnit, int index);
    private static native void nativeRemoveAllLocalizedBarcodes(long resultUnit);
    private static native void nativeRemoveLocalizedBarcode(long resultUnit, int index) throws BarcodeReaderException;
    private static native void nativeAddLocalizedBarcode(long resultUnit, LocalizedBarcodeElement localizedBarcode,
                                                        double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException;
    private static native void nativeSetLocalizedBarcode(long resultUnit, int index, LocalizedBarcodeElement localizedBarcode,
                                                        double[] matrixToOriginalImage, boolean hasMatrix) throws BarcodeReaderException;
}
