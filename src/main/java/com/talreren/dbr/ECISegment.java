/*
 * One ECI segment: charset, ECI value, start index and length.
 */
package com.talreren.dbr;

public class ECISegment {
    public String charsetEncoding;
    public int eciValue;
    public int startIndex;
    public int length;
}
