package com.quavatra.android.brivel.util;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.tz.Provider;

public class TimeZoneProvider implements Provider {
	public static final Set<String> availableIds = new HashSet<String>();

	static {
		availableIds.addAll(Arrays.asList(TimeZone.getAvailableIDs()));
	}

	@Override
	public DateTimeZone getZone(String id) {
		if (id == null) {
			return DateTimeZone.UTC;
		}

		// TimeZone returns GMT for unknown ids, so those map to offset 0.
		TimeZone tz = TimeZone.getTimeZone(id);
		if (tz == null) {
			return DateTimeZone.UTC;
		}

		// The offset is fixed at the current DST state. For example, a raw +1 h zone in summer
		// gives a fixed +2 h zone that never switches back.
		int offset = tz.getRawOffset();

		boolean isDaylightSaving = tz.inDaylightTime(new Date());
		if (isDaylightSaving) {
			offset += tz.getDSTSavings();
		}

		return DateTimeZone.forOffsetMillis(offset);
	}

	@Override
	public Set<String> getAvailableIDs() {
		return availableIds;
	}

	/**
	 * Joda reads this property when it first loads its zone provider, so call this before any
	 * DateTimeZone use.
	 */
	public static void install() {
		System.setProperty("org.joda.time.DateTimeZone.Provider", TimeZoneProvider.class.getCanonicalName());
	}
}
