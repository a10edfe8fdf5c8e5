package com.talreren.dbr.intermediate_results;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.intermediate_results.IntermediateResultUnit;
import com.talreren.dbr.BarcodeReaderException;
import com.talreren.dbr.NativeLoader;

/**
 * Class to return scaled barcode image unit.<br>
 * Get it by using getIntermediateResultUnit(EnumIntermediateResultUnitType.IRUT_SCALED_BARCODE_IMAGE)<br>
 * 
 *
 */
public class ScaledBarcodeImageUnit extends IntermediateResultUnit {

    static {
        // Loads the native library through NativeLoader before the native accessors below can run.
        NativeLoader.init();
    }

    protected ScaledBarcodeImageUnit(long nativeResultUnit){
        super(nativeResultUnit);
    }

    /**
     * Keeps the concrete type when a unit is built from a new native handle.
     */
    @Override
    protected ScaledBarcodeImageUnit cloneDerived(long newNativeResultUnit) {
        return new ScaledBarcodeImageUnit(newNativeResultUnit);
    }

    /**
     * Get the image
     * @return The image
     */
	public ImageData getImageData(){
		return nativeGetImageData(nativeResultUnit);
	}
	
	/**
	 * Change the barcode image result
     * @param imgData The image 
     * @throws com.talreren.dbr.BarcodeReaderException if set failed
	 */
	public void setImageData(ImageData imgData) throws BarcodeReaderException{
		// A failure to set the image comes back as a BarcodeReaderException from the native call.
		nativeSetImageData(nativeResultUnit, imgData);
	}
	
	private static native ImageData nativeGetImageData(long resultUnit);
    private static native void nativeSetImageData(long resultUnit, ImageData imageData) throws BarcodeReaderException;
}
