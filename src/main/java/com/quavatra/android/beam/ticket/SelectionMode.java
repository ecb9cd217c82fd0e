package com.quavatra.android.beam.ticket;

/**
 * How a ticket picked in {@link TicketsListFragment} is used. Without a mode (null) the picked
 * ticket is booked through the quick booking screen.
 */
public enum SelectionMode {
	/** the ticket is held in RouteState for the route being booked (GrazBike rent duration) */
	GRAZBIKE_ROUTE
}
