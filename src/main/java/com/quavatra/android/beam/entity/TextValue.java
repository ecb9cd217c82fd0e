package com.quavatra.android.beam.entity;

/**
 * to create a value object-class for all the
 * (json) string-values to be able to store them in the database as object values.
 */
public class TextValue {
    private String value;

    /**
     * Wraps a string so it can be stored as a column value; null is kept as is.
     */
    public TextValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
