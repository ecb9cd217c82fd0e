/*
 * On click, opens a ticket list for the GRAZBIKE provider through EventDispatcher.selectItem. The
 * list is built from the owning row's segment start location and from the description's tickets
 * for that segment's vehicle type, in GRAZBIKE_ROUTE selection mode.
 */
package com.quavatra.android.beam.route.ui;

import android.view.View;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.entity.json.JsonGrazBikeDescription;
import com.quavatra.android.beam.ticket.SelectionMode;
import com.quavatra.android.beam.ticket.TicketsListFragment;

class GrazBikeClickListener implements View.OnClickListener {

	final RouteListItem owner;
	final JsonGrazBikeDescription description;

	/**
	 * RouteListItem.bindTicketView attaches this to the rent-duration view only when the parsed
	 * description has at least one ticket.
	 */
	GrazBikeClickListener(RouteListItem owner, JsonGrazBikeDescription item) {
		this.owner = owner;
		this.description = item;
	}

	@Override
	public void onClick(View v) {
		EventDispatcher.selectItem(TicketsListFragment.newInstance(MobilityProvider.GRAZBIKE,
				owner.data.second.getLocationFrom(), null,
				description
						.getBrivelTicketsForVehicle(
								owner.data.second.getVehicle().getType()),
				SelectionMode.GRAZBIKE_ROUTE, null));
	}
}
