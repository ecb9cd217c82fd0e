/*
 * Names three trip sort orders; parse maps an exact, case-sensitive name to one of them, and null
 * or unknown text to TIME.
 */
package com.quavatra.android.beam.common;

public enum SortMode {
    TIME,
    PRICE,
    CO2;

    public static SortMode parse(String value) {
        SortMode result = SortMode.TIME;
        try {
            result = SortMode.valueOf(value);
        } catch (Exception ex) {
            return SortMode.TIME;
        }
        return result;
    }
}
