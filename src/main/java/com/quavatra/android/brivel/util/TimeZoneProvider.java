package com.quavatra.android.brivel.util;

import java.util.Arrays;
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

		TimeZone tz = TimeZone.getTimeZone(id);
		if (tz == null) {
			return DateTimeZone.UTC;
		}

		// A zone without daylight saving keeps one offset; UTC so gives Joda's own UTC back.
		if (!tz.useDaylightTime()) {
			return DateTimeZone.forOffsetMillis(tz.getRawOffset());
		}
		return new SystemZone(tz);
	}

	@Override
	public Set<String> getAvailableIDs() {
		return availableIds;
	}

	public static void install() {
		System.setProperty("org.joda.time.DateTimeZone.Provider", TimeZoneProvider.class.getCanonicalName());
	}

	/**
	 * Takes each instant's offset from the system zone, so dates in the other daylight saving
	 * season get their own offset. The system zone gives no transitions, so none are reported.
	 */
	private static class SystemZone extends DateTimeZone {
		private final TimeZone zone;

		SystemZone(TimeZone zone) {
			super(zone.getID());
			this.zone = zone;
		}

		@Override
		public String getNameKey(long instant) {
			return zone.getID();
		}

		@Override
		public int getOffset(long instant) {
			return zone.getOffset(instant);
		}

		@Override
		public int getStandardOffset(long instant) {
			return zone.getRawOffset();
		}

		@Override
		public boolean isFixed() {
			return false;
		}

		@Override
		public long nextTransition(long instant) {
			return instant;
		}

		@Override
		public long previousTransition(long instant) {
			return instant;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof SystemZone && getID().equals(((SystemZone) other).getID());
		}

		@Override
		public int hashCode() {
			return getID().hashCode();
		}
	}
}
