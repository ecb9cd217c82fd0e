/*
 * Retry button handler: it reposts the last device position as a UserLocation event, and does
 * nothing without a fix.
 */
package com.quavatra.android.beam.nearby;

import android.view.View;

import com.quavatra.android.beam.common.SharedClientHolder;
import com.quavatra.android.beam.nearby.event.UserLocation;

class RetryClickListener implements View.OnClickListener {

    final NearbyListFragment owner;

    RetryClickListener(NearbyListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.currentLocation != null) {
            SharedClientHolder.getClient().post(new UserLocation(owner.currentLocation));
        }
    }
}
