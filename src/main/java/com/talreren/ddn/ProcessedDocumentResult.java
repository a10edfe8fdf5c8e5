package com.talreren.ddn;

import com.talreren.core.basic_structures.CapturedResultBase;

/**
 * Result type of the Document Normalizer module, which this bundle does not hold.
 */
public class ProcessedDocumentResult extends CapturedResultBase {
    protected ProcessedDocumentResult(long instance) {
        super(instance);
    }
}
