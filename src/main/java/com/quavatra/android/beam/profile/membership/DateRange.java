/*
 * Selects which end of a validity period a date picker edits.
 */
package com.quavatra.android.beam.profile.membership;

enum DateRange {
    FROM,
    TILL
}
