/*
 * Handles the clear button of the nearby search: it drops the chosen location from SessionState
 * and from the fragment, then returns to the device position.
 */
package com.quavatra.android.beam.nearby;

import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.SharedClientHolder;
import com.quavatra.android.beam.nearby.event.UserLocation;
import com.quavatra.android.beam.state.SessionState;

class ClearClickListener implements View.OnClickListener {

    final NearbyListFragment owner;

    ClearClickListener(NearbyListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SessionState.clear();
        owner.selectedLocation = null;
        owner.clearButton.setVisibility(View.GONE);
        owner.searchField.setHint(owner.getString(R.string.current_location));
        // With a known fix it posts that position as a UserLocation and resolves its place name.
        // Otherwise it empties the list, shows loading, and schedules another fix check after 5000
        // ms.
        if (owner.currentLocation != null) {
            SharedClientHolder.getClient().post(new UserLocation(owner.currentLocation));
            owner.reverseGeocode(owner.currentLocation);
        } else {
            owner.poiAdapter.clear();
            owner.setLoadingVisible(true);
            owner.handler.postDelayed(owner.gpsCheckRunnable, 5000);
        }
    }
}
