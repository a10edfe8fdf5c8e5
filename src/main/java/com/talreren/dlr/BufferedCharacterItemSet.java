package com.talreren.dlr;

/**
 * Type of the Label Recognizer module, which this bundle does not hold.
 */
public class BufferedCharacterItemSet {
}
