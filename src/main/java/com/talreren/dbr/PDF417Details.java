/*
 * Holds a PDF417 barcode's size, error correction level, row indicator flags and codewords.
 */
package com.talreren.dbr;

public class PDF417Details extends BarcodeDetails {
    public int rows;
    public int columns;
    public int errorCorrectionLevel;
    public int hasLeftRowIndicator;
    public int hasRightRowIndicator;
    public int[] codewords;

    public PDF417Details(int _rows, int _columns, int _level, int _hasLeftRowIndicator, int _hasRightRowIndicator) {
        rows = _rows;
        columns = _columns;
        errorCorrectionLevel = _level;
        hasLeftRowIndicator = _hasLeftRowIndicator;
        hasRightRowIndicator = _hasRightRowIndicator;
    }

    public PDF417Details() {
        // All int fields start at -1 for unset; codewords stays null.
        this(-1, -1, -1, -1, -1);
    }

    public PDF417Details(PDF417Details pdf417Details) {
        rows = pdf417Details.rows;
        columns = pdf417Details.columns;
        errorCorrectionLevel = pdf417Details.errorCorrectionLevel;
        hasLeftRowIndicator = pdf417Details.hasLeftRowIndicator;
        hasRightRowIndicator = pdf417Details.hasRightRowIndicator;
        // The codeword array is cloned so the copy and source never share it; a null array stays
        // null.
        codewords = pdf417Details.codewords == null ? null : pdf417Details.codewords.clone();
    }
}
