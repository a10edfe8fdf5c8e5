package com.talreren.dlr.intermediate_results;

import com.talreren.core.intermediate_results.IntermediateResultUnit;

/**
 * Intermediate result unit of the Label Recognizer module, which this bundle does not hold.
 */
public class LocalizedTextLinesUnit extends IntermediateResultUnit {
    protected LocalizedTextLinesUnit(long nativeResultUnit) {
        super(nativeResultUnit);
    }
}
