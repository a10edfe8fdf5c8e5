/*
 * Holds a Data Matrix barcode's symbol size and the layout and count of its data regions.
 */
package com.talreren.dbr;

public class DataMatrixDetails extends BarcodeDetails {
    public int rows;
    public int columns;
    public int dataRegionRows;
    public int dataRegionColumns;
    public int dataRegionNumber;

    public DataMatrixDetails(int _rows, int _columns, int _dataRegionRows, int _dataRegionColumns, int _dataRegionNumber) {
        rows = _rows;
        columns = _columns;
        dataRegionRows = _dataRegionRows;
        dataRegionColumns = _dataRegionColumns;
        dataRegionNumber = _dataRegionNumber;
    }

    public DataMatrixDetails() {
        // Every field starts at -1, meaning the value is not set.
        this(-1, -1,-1, -1, -1);
    }
}
