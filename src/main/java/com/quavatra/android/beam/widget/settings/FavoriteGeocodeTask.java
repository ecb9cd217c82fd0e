/*
 * Geocodes one favourite address in the background with the platform Geocoder and hands the result
 * to the owning SettingsFragment. The fragment gets longitude and latitude, or two nulls when
 * nothing usable was found or the lookup threw. index and title pass through unchanged so the
 * fragment knows which entry to set.
 */
package com.quavatra.android.beam.widget.settings;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.util.ExecutableTask;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the coordinates of a favourite's address with the platform Geocoder, off the main
 * thread, and hands them to the SettingsFragment.
 */
class FavoriteGeocodeTask extends ExecutableTask<String, Void, Address> {

	final SettingsFragment owner;
	private final Context context;
	private final int index;
	private final String title;
	private String address;

	FavoriteGeocodeTask(SettingsFragment owner, Context context, int index, String title) {
		this.owner = owner;
		this.context = context;
		this.index = index;
		this.title = title;
	}

	@Override
	protected Address doInBackground(String... params) {
		// Only the first parameter is used. It is kept in a field so onPostExecute can report it.
		address = params[0];
		try {
			// At most one match is requested.
			List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(address, 1);
			if (addresses != null && addresses.size() > 0 && addresses.get(0).hasLatitude() && addresses.get(0).hasLongitude()) {
				return addresses.get(0);
			}
		} catch (Exception e) {
			// Any failure of the lookup is logged and handled the same as no match.
			Logger.error("FavoriteGeocodeTask", "could not geocode " + address, e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Address result) {
		if (result != null) {
			// The argument order is longitude first, then latitude.
			owner.onAddressResolved(index, title, address, result.getLongitude(), result.getLatitude());
		} else {
			owner.onAddressResolved(index, title, address, null, null);
		}
	}
}
