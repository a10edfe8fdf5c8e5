package com.talreren.dlr.intermediate_results;

import com.talreren.core.intermediate_results.IntermediateResultUnit;

/**
 * Intermediate result unit of the Label Recognizer module, which this bundle does not hold.
 */
public class RecognizedTextLinesUnit extends IntermediateResultUnit {
    protected RecognizedTextLinesUnit(long nativeResultUnit) {
        super(nativeResultUnit);
    }
}
