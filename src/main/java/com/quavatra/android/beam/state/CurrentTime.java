/*
 * Freezes the current time at the first getNow call and returns that instant until setNow changes
 * it; after setNow(null), the next call captures a fresh time.
 */
package com.quavatra.android.beam.state;

import org.joda.time.DateTime;

public class CurrentTime {
    private static DateTime now;

    public static DateTime getNow() {
        if (now == null) {
            now = DateTime.now();
        }
        return now;
    }

    public static void setNow(final DateTime now) {
        CurrentTime.now = now;
    }
}
