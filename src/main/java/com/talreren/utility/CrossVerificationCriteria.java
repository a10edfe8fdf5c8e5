package com.talreren.utility;

/**
 * Class to define the criteria for cross verification of same barcodes in different frames
 *
 */
public class CrossVerificationCriteria {
    /**
     * Minimum required number of consistent frames.
     */
    public int minConsistentFrames;

    /**
     * Number of sliding frame window for checking consistency.
     */
    public int frameWindow;
}
