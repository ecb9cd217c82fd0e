/*
 * Routes trip-list events to the next screen and ignores them while the fragment is refreshing.
 */
package com.quavatra.android.beam.route;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.brivel.route.entity.Trip;

class TripSelectionListener implements com.quavatra.android.beam.route.ui.TripSelectionListener {

    private final RouteTripSelectionFragment fragment;

    TripSelectionListener(RouteTripSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTripAdded(Trip trip) {
        if (!fragment.refreshing) {
            EventDispatcher.selectItem(RouteDetailFragment2.newInstance(trip));
        }
    }

    @Override
    public void onTripRemoved(Trip trip) {
        if (!fragment.refreshing) {
            // Ship trips go to the liner ticket screen before the bookable-ticket check, so a trip
            // with both opens the liner screen; a trip with neither opens the detail screen.
            if (TicketUtil.hasShip(trip)) {
                EventDispatcher.selectItem(TwinCityLinerTicketFragment.newInstance(trip));
            } else if (TicketUtil.hasBookableTicket(trip)) {
                EventDispatcher.selectItem(RouteTicketsFragment.newInstance(trip));
            } else {
                EventDispatcher.selectItem(RouteDetailFragment2.newInstance(trip));
            }
        }
    }

}
