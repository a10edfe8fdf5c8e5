/*
 * Stand-in for the native engine, which can't be had: one item of a captured result.
 */
package com.talreren.engine;

import com.talreren.dbr.BarcodeDetails;
import com.talreren.dbr.ECISegment;

/**
 * A captured result item: a decoded barcode, or the original image.
 */
public final class Item {
    /** EnumCapturedResultItemType. */
    public final int type;
    public String taskName = Pipeline.TASK;
    public String roiName = Pipeline.ROI;
    /** EnumBarcodeFormat. */
    public long format;
    public String text = "";
    public byte[] bytes = new byte[0];
    /** x and y of the four corners, clockwise from the top left. */
    public int[] location = new int[8];
    public int confidence;
    public int angle;
    public int moduleSize;
    public BarcodeDetails details;
    public ECISegment[] eci = new ECISegment[0];
    public Img image;

    public Item(int type) {
        this.type = type;
    }

    /** A copy of one of the ECI segments. */
    public ECISegment eci(int index) {
        ECISegment s = eci[index];
        ECISegment copy = new ECISegment();
        copy.charsetEncoding = s.charsetEncoding;
        copy.eciValue = s.eciValue;
        copy.startIndex = s.startIndex;
        copy.length = s.length;
        return copy;
    }

    public Item copy() {
        Item c = new Item(type);
        c.taskName = taskName;
        c.roiName = roiName;
        c.format = format;
        c.text = text;
        c.bytes = bytes.clone();
        c.location = location.clone();
        c.confidence = confidence;
        c.angle = angle;
        c.moduleSize = moduleSize;
        c.details = details;
        c.eci = eci.clone();
        c.image = image;
        return c;
    }
}
