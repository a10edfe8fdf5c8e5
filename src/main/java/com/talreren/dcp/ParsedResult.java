package com.talreren.dcp;

import com.talreren.core.basic_structures.CapturedResultBase;

/**
 * Result type of the Code Parser module, which this bundle does not hold.
 */
public class ParsedResult extends CapturedResultBase {
    protected ParsedResult(long instance) {
        super(instance);
    }
}
