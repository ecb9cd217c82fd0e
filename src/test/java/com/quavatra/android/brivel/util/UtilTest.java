package com.quavatra.android.brivel.util;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class UtilTest {

    /** Route requests carry this hash as their id: all 32 hex digits, leading zeros kept. */
    @Test
    public void md5KeepsLeadingZeros() {
        assertEquals("0f2a8911b5c48299d6b129c61d6bd1e0", StringUtils.md5("route22"));
    }

    /** The app's zones keep each season's offset, whatever the date today. */
    @Test
    public void zoneOffsetsFollowDaylightSaving() {
        DateTimeZone vienna = new TimeZoneProvider().getZone("Europe/Vienna");
        assertEquals(3600000, vienna.getOffset(new DateTime(2026, 1, 15, 12, 0, DateTimeZone.UTC).getMillis()));
        assertEquals(7200000, vienna.getOffset(new DateTime(2026, 7, 15, 12, 0, DateTimeZone.UTC).getMillis()));
    }
}
