package com.quavatra.android.beam.route;

import android.view.View;
import android.view.View.OnClickListener;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.push.PushUpdateRequest;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.brivel.enums.EnumVehicle;
import com.quavatra.brivel.json.response.JsonResponseRoot;

/**
 * Handles both "go" buttons on the route detail screen.
 */
class GoButtonClickListener implements OnClickListener {

	final RouteDetailFragment fragment;

	GoButtonClickListener(RouteDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ft_smile_route_detail_go_tv:
			// Order of checks: bookable trips go to tickets first, then trips with a ship go to
			// the ship screen, otherwise the trip is saved and opened straight away.
			if (fragment.isBookable) {
				EventDispatcher.selectItem(RouteTicketsFragment.newInstance(fragment.trip));
			} else if (TicketUtil.hasShip(fragment.trip)) {
				EventDispatcher.selectItem(TwinCityLinerTicketFragment
						.newInstance(fragment.trip));
			} else {
				fragment.saveTrip();
			}
			break;
		case R.id.ft_smile_route_detail_go_without_tickets_tv:
			// last non bike-sharing segment that is followed by a bike-sharing segment
			Segment citybikeFrom = null;
			// Keeps the last match, so for several bike-sharing legs the server is told about the
			// latest change onto a bike.
			for (int i = 0; i < fragment.trip.getSegmentsList().size(); i++) {
				Segment segment = fragment.trip.getSegmentsList().get(i);
				if (segment.getVehicle().getType() != EnumVehicle.bikeSharing
						&& i < fragment.trip.getSegmentsList().size() - 1
						&& fragment.trip.getSegmentsList().get(i + 1).getVehicle().getType() == EnumVehicle.bikeSharing) {
					citybikeFrom = segment;
				}
			}

			// The server is only told when there is a change onto bike sharing; the request runs
			// in the background and the trip is saved and opened either way.
			if (citybikeFrom != null) {
				Segment lastSegment = fragment.trip.getSegmentsList().get(
						fragment.trip.getSegmentsList().size() - 1);

				// inform server
				PushUpdateRequest pushUpdate = new PushUpdateRequest(true,
						citybikeFrom.getTimePlanned().getEnd(),
						citybikeFrom.getLocationTo().getName(), lastSegment
								.getLocationTo().getTitle(), lastSegment
								.getLocationTo().getGeoPoint());
				new ServerRequest(fragment.getActivity(), pushUpdate)
						.get(new RouteStartRequestHandler(this,
								JsonResponseRoot.class));
			}

			fragment.saveTrip();
			break;
		}
	}
}
