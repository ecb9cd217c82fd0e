// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest: written from this
// app's callers. It carries the interval, fastest interval and priority that FusedLocationProviderApi
// turns into Android LocationManager requests.
package com.google.android.gms.location;

public final class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;
	public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
	public static final int PRIORITY_LOW_POWER = 104;
	public static final int PRIORITY_NO_POWER = 105;

	private static final long DEFAULT_INTERVAL_MS = 60 * 60 * 1000;

	private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
	private long interval = DEFAULT_INTERVAL_MS;
	private long fastestInterval = DEFAULT_INTERVAL_MS / 6;
	private boolean explicitFastestInterval;

	public LocationRequest() {
	}

	/**
	 * Takes negative values unchecked, where Play services throws IllegalArgumentException.
	 */
	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		if (!explicitFastestInterval) {
			fastestInterval = millis / 6;
		}
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		this.fastestInterval = millis;
		this.explicitFastestInterval = true;
		return this;
	}

	/**
	 * Any int is stored; Play services throws IllegalArgumentException for a priority outside its
	 * constants.
	 */
	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public long getFastestInterval() {
		return fastestInterval;
	}

	public int getPriority() {
		return priority;
	}

	@Override
	public String toString() {
		return "LocationRequest[priority " + priority + ", interval " + interval + " ms, fastest " + fastestInterval + " ms]";
	}
}
