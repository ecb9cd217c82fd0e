/*
 * Receives reverse-geocoding results for the nearby list. It stores locality and district on the
 * fragment and shows them as the search field hint.
 */
package com.quavatra.android.beam.nearby;

import com.quavatra.android.beam.R;
import com.quavatra.android.brivel.util.AddressListener;

class GeocodeResultCallback implements AddressListener {

    final NearbyListFragment owner;

    GeocodeResultCallback(NearbyListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAddressResolved(String locality, String district, String countryName) {
        // Stored before the visibility check, so PoiItemClickListener can use them for a taxi
        // entry even when the hint is not updated.
        owner.district = district;
        owner.locality = locality;
        // the owner fragment may have been removed before reverse geocoding finished
        if (owner.searchField != null && owner.isAdded() && owner.isVisible()) {
            // If either part is missing, the hint falls back to the current-location text.
            if (locality != null && district != null) {
                owner.searchField.setHint(String.format("%s, %s", locality, district));
            } else {
                owner.searchField.setHint(owner.getString(R.string.current_location));
            }
        }
    }
}
