/*
 * Opens the location search whenever the nearby search field gains focus; losing focus does
 * nothing.
 */
package com.quavatra.android.beam.nearby;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {

    final NearbyListFragment owner;

    FocusChangeListener(NearbyListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.openLocationSearch();
        }
    }
}
