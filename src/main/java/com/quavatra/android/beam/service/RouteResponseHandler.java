/*
 * Handles one of the two route searches, mono or multi, that the route service runs side by side.
 * Parsing maps the returned trips; delivery adds both the raw JSON trips and the mapped trips to
 * the service's shared lists, reports a non-OK message and sends an unfinished update. After
 * delivery or error, finishRequest marks its type done, and once both are done it either starts
 * the priceinfo request or ends loading.
 */
package com.quavatra.android.beam.service;

import com.quavatra.android.beam.R;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.mapper.JsonToDtoMapper;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.JsonTrip;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;

import java.util.ArrayList;
import java.util.List;

class RouteResponseHandler extends JsonResponseCallback {
	final RouteService service;
	final RouteType type;
	private List<Trip> trips;
	private JsonResponseMessage responseMessage;

	RouteResponseHandler(RouteService service, Class responseClass,
			RouteType type) {
		super(responseClass);

		this.service = service;
		this.type = type;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Both handlers set this; it stays true until finishRequest or the priceinfo handler ends
		// loading.
		this.service.setLoading(true);

		if (this.type == RouteType.MONO) {
			this.service
					.setLoadingStatus(this.service
							.getString(R.string.ft_smile_route_loading_status_msg_loading_mono));
		}
	}

	@Override
	public void onError(Exception e) {
		Logger.error("JsonDefaultServerRequestHandler",
				"could not load route", e);

		this.service.reportError(this.responseMessage);
		// A failed request still counts as done, so the other search can still complete the pair.
		this.finishRequest();
	}

	@Override
	protected void onParsed(JsonResponseRoot root) {
		super.onParsed(root);

		if (root.getMessage() != null) {
			this.responseMessage = root.getMessage();
		}

		if (root.getData() != null) {
			this.trips = new ArrayList<Trip>();
			if (root.getData().getRoute() != null && root.getData().getRoute().getTrips() != null) {
				for (JsonTrip jsonTrip : root.getData().getRoute().getTrips()) {
					this.trips.add(JsonToDtoMapper.mapTrip(jsonTrip));
				}
			}
		}
	}

	@Override
	public void onData(JsonResponseData data, JsonResponseMessage responseMessage) {
		Logger.debug("JsonDefaultServerRequestHandler", this.type.toString()
				+ " route request finished");
		if (data != null && data.getRoute() != null) {
			// The first response with a route supplies the route used for the priceinfo request;
			// later ones only add trips.
			if (this.service.route == null) {
				this.service.route = data.getRoute();
			}

			if (this.service.trips == null) {
				this.service.trips = new ArrayList<JsonTrip>();
			}

			if (data.getRoute().getTrips() != null) {
				this.service.trips.addAll(data.getRoute().getTrips());
			}
		}
		
		if (this.service.tripList == null) {
			this.service.tripList = new ArrayList<Trip>();
		}

		if (this.trips != null) {
			this.service.tripList.addAll(this.trips);
		}

		if (EnumResponseMessage.fromCode(responseMessage.getMessageCode()) != EnumResponseMessage.OK) {
			Logger.debug("JsonDefaultServerRequestHandler", this.type.toString()
					+ " response.message not OK: "
					+ responseMessage.toString());

			this.service.reportError(responseMessage);
		}

		// finished=false keeps loading on, since the other search or priceinfo may still follow.
		this.service.notifyTripsUpdated(this.service.listener, false);

		this.finishRequest();
	}

	private void finishRequest() {
		if (this.type == RouteType.MONO) {
			this.service.monoDone = true;

			if (!this.service.multiDone) {
				this.service
						.setLoadingStatus(this.service
								.getString(R.string.ft_smile_route_loading_status_msg_loading_multi));
			}
		} else if (this.type == RouteType.MULTI) {
			this.service.multiDone = true;
		}

		// Example: mono finishes first, so the status switches to the multi message; when multi
		// then finishes with 3 collected JSON trips, priceinfo is sent and loading stays on. With
		// no route or no trips, loading ends here.
		if (this.service.monoDone && this.service.multiDone
				&& this.service.route != null && this.service.trips != null
				&& this.service.trips.size() > 0) {
			// schedule priceinfo request next
			this.service.sendPriceInfoRequest();

		} else if (this.service.monoDone && this.service.multiDone) {
			this.service.setLoading(false);
		}
	}
}
