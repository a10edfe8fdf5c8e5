/*
 * Empty common parent for the format-specific barcode detail classes.
 */
package com.talreren.dbr;

public abstract class BarcodeDetails {
}
