/*
 * Marks the fragment's filter as changed on every selection change, so that closing the panel
 * later applies and saves the new settings.
 */
package com.quavatra.android.beam.route;

import com.quavatra.android.beam.route.ui.SelectionChangeListener;

class FilterChangeListener implements SelectionChangeListener {

    private final RouteTripSelectionFragment fragment;

    FilterChangeListener(RouteTripSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged() {
        fragment.filterChanged = true;
    }
}
