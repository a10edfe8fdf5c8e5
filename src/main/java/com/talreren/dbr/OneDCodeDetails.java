/*
 * Holds a 1D barcode's start, stop and check-digit bytes and its three pattern ranges.
 */
package com.talreren.dbr;

public class OneDCodeDetails extends BarcodeDetails {
    public byte[] startCharsBytes;
    public byte[] stopCharsBytes;
    public byte[] checkDigitBytes;
    public float[] startPatternRange;
    public float[] middlePatternRange;
    public float[] endPatternRange;
}
