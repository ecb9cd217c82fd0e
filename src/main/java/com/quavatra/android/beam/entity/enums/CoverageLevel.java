package com.quavatra.android.beam.entity.enums;

/**
 * Coverage a customer has, from none to full.
 */
public enum  CoverageLevel {
    /**
     * no smile membership at all
     */
    NONE,
    /**
     * a card exists but it is not valid anymore
     */
    PARTLY,
    /**
     * valid smile customer
     */
    FULL
}
