package com.talreren.ddn.intermediate_results;

import com.talreren.core.intermediate_results.IntermediateResultUnit;

/**
 * Intermediate result unit of the Document Normalizer module, which this bundle does not hold.
 */
public class DeskewedImageUnit extends IntermediateResultUnit {
    protected DeskewedImageUnit(long nativeResultUnit) {
        super(nativeResultUnit);
    }
}
