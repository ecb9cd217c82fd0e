/*
 * Receives a resolved address as first line, locality and country name.
 */
package com.quavatra.android.brivel.util;

public interface AddressListener {
	void onAddressResolved(String addressLine, String locality, String countryName);
}
