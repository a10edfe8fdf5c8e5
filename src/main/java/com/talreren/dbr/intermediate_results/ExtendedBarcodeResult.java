package com.talreren.dbr.intermediate_results;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.intermediate_results.RegionObjectElement;
import com.talreren.dbr.EnumExtendedBarcodeResultType;
import com.talreren.dbr.NativeLoader;

/**
 * The structure of extended barcode result.
 */
public class ExtendedBarcodeResult extends DecodedBarcodeElement {

    /**
     * Construct from native pointer of ExtendedBarcodeResult
     *
     * @param nativeElement Native pointer
     */
    protected ExtendedBarcodeResult(long nativeElement) {
        // This is the only constructor and it is protected. Instances come from
        // DecodedBarcodeElement.getExtendedBarcodeResult or from cloneDerived.
        super(nativeElement);
    }

    @Override
    protected RegionObjectElement cloneDerived(long newNativeElement) {
        // Overrides the DecodedBarcodeElement version so that a clone stays an
        // ExtendedBarcodeResult.
        return new ExtendedBarcodeResult(newNativeElement);
    }

    /**
     * Gets the extended barcode result type
     * @return Extended barcode result type
     */
    @EnumExtendedBarcodeResultType
    public int getExtendedBarcodeResultType() {
        // Returns an EnumExtendedBarcodeResultType value. The inherited getters still read the
        // same native element.
        return nativeGetExtendedBarcodeResultType(nativeElement);
    }

    /**
     * Gets the image deformation
     * @return Image deformation
     */
    public int getDeformation() {
        return nativeGetDeformation(nativeElement);
    }

    /**
     * Gets the image clarity
     * @return Image clarity
     */
    public int getClarity() {
        return nativeGetClarity(nativeElement);
    }

    /**
     * Gets the sampling image
     * @return The sampling image
     */
    public ImageData getSamplingImage() {
        return nativeGetSamplingImage(nativeElement);
    }

    static {
        NativeLoader.init();
    }

    private native static int nativeGetExtendedBarcodeResultType(long element);
    private native static int nativeGetDeformation(long element);
    private native static int nativeGetClarity(long element);
    private native static ImageData nativeGetSamplingImage(long element);
}
