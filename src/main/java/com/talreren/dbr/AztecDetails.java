/*
 * Holds an Aztec barcode's row, column and layer counts, with -1 in each marking unset values.
 */
package com.talreren.dbr;

public class AztecDetails extends BarcodeDetails {
    public int rows;
    public int columns;
    public int layerNumber;
    public AztecDetails(int _rows, int _columns, int _layerNumber) {
        rows = _rows;

        columns = _columns;

        layerNumber = _layerNumber;
    }

    public AztecDetails() {
        this(-1, -1, -1);
    }
}
