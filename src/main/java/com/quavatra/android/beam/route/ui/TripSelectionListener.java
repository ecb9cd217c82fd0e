package com.quavatra.android.beam.route.ui;

import com.quavatra.android.brivel.route.entity.Trip;

/** To be notified when a trip has been selected or deselected. */
public interface TripSelectionListener {
    /**
     * Called when a trip becomes selected.
     */
    public void onTripAdded(final Trip trip);

    /**
     * Called when a trip is no longer selected.
     */
    public void onTripRemoved(final Trip trip);
}
