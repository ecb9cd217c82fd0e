/*
 * Loads the selected route's trip off the main thread, attaching stored tickets and touching each
 * segment's polyline. Back on the main thread, it posts the trip on the shared bus and fills the
 * root fragment's description header and timeline strip. The trip is kept in a field between the
 * background step and the main-thread step.
 */
package com.quavatra.android.beam.mobility;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.common.SharedClientHolder;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.trip.TripHolder;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Trip;

class RouteLoadTask extends AsyncTask<Void, Void, Void> {
    final MobilityRootFragment fragment;

    RouteLoadTask(MobilityRootFragment fragment) {
        this.fragment = fragment;
    }

    private Trip trip;

    @Override
    protected Void doInBackground(Void... params) {
        trip = SelectedEntity.getCurrent().getTrip();
        // The trip used afterwards is the one returned with stored tickets attached, which
        // replaces the value read on the line above.
        trip = TicketUtil.attachStoredTickets(SelectedEntity.getCurrent());
        // load the polylines in the background
        for (Segment segment : trip.getSegmentsList()) {
            // The return value is discarded; the call is made here so that work happens off the
            // main thread.
            segment.getPolyLine();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // the fragment may have been detached while loading
        if (fragment.getActivity() != null) {

            SharedClientHolder.getClient().post(new TripHolder(trip));
            // The trip must have at least one segment, since its first and last segments are read.
            fragment.routeDescriptionView.setLocations(trip.getFirstSegment().getLocationFrom(), trip.getLastSegment().getLocationTo());

            // Cleared first so a reload does not append a second set of bars.
            fragment.timelineLayout.removeAllViews();
            for (Segment segment : trip.getSegmentsList()) {
                View timelineView = new View(fragment.getActivity());
                if (segment.getVehicle() != null) {
                    timelineView.setBackgroundResource(BookingTypeUtils.getVehicleColor(segment.getVehicle().getType()));
                }
                // Each bar gets zero height and a weight equal to its duration in whole minutes,
                // so heights are proportional. For example, legs of 10 and 30 minutes take a
                // quarter and three quarters of the strip.
                timelineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, (int) segment.getDurationMinutes()));
                fragment.timelineLayout.addView(timelineView);
            }
        }
    }
}
