package com.talreren.ddn;

/**
 * Type of the Document Normalizer module, which this bundle does not hold.
 */
public class SimplifiedDocumentNormalizerSettings {
}
