/*
 * Opens the location search when the search field is tapped, as FocusChangeListener does when the
 * field gains focus.
 */
package com.quavatra.android.beam.nearby;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final NearbyListFragment owner;

    SearchClickListener(NearbyListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.openLocationSearch();
    }
}
