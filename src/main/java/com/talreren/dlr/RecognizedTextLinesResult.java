package com.talreren.dlr;

import com.talreren.core.basic_structures.CapturedResultBase;

/**
 * Result type of the Label Recognizer module, which this bundle does not hold.
 */
public class RecognizedTextLinesResult extends CapturedResultBase {
    protected RecognizedTextLinesResult(long instance) {
        super(instance);
    }
}
