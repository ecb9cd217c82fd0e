/*
 * Named durations in hours, with a reverse lookup by exact hour count.
 */
package com.quavatra.android.beam.entity.enums;

/**
 * Time ranges, each expressed in hours.
 */
public enum TimeRange {

    FOUR_HOURS(4), TWENTY_FOUR_HOURS(24), WEEK_END(60), WEEK(24 * 7), MONTH(24 * 30);

    private int hours;

    TimeRange(int hours) {
        this.hours = hours;
    }

    public int getHours() {
        return hours;
    }

    /**
     * Only an exact match counts: 60 gives WEEK_END, while 48 gives null.
     */
    public static TimeRange fromHours(int hours) {
        for (TimeRange value : TimeRange.values()) {
            if (value.getHours() == hours)
                return value;
        }
        return null;
    }
}
