/*
 * Handles the priceinfo response that ends a route search. Parsing builds a fresh route from the
 * stored route and the response, maps each returned trip and attaches to it a JSON copy of the
 * route holding only that trip. Delivery replaces the service's trip list with those trips, stores
 * the new route in RouteState, reports a non-OK message and sends a finished update, which ends
 * loading. On error the trip list is set to null and a finished update is sent as well.
 */
package com.quavatra.android.beam.service;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.mapper.JsonToDtoMapper;
import com.quavatra.android.brivel.route.entity.Route;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.JsonTrip;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.response.route.JsonResponseRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class PriceInfoHandler extends JsonResponseCallback {
	final RouteService service;
	private List<Trip> trips;
	private Route route;
	/**
	 * Kept from parsing so onError can show the server's text if one arrived.
	 */
	private JsonResponseMessage responseMessage;

	PriceInfoHandler(RouteService service, Class responseClass) {
		super(responseClass);

		this.service = service;
	}

	@Override
	public void onStart() {
		this.service
				.setLoadingStatus(this.service
						.getString(R.string.ft_smile_route_loading_status_msg_priceinfo));
	}

	@Override
	public void onError(Exception e) {
		Logger.error("JsonDefaultServerRequestHandler",
				"could not load route", e);

		this.service.reportError(this.responseMessage);

		// A null list tells the listener there are no trips, and finished=true ends loading.
		this.service.tripList = null;

		this.service.notifyTripsUpdated(this.service.listener, true);
	}

	@Override
	protected void onParsed(JsonResponseRoot root) {
		super.onParsed(root);

		if (root.getMessage() != null) {
			this.responseMessage = root.getMessage();
		}

		if (root.getData() != null) {

			if (this.route == null) {
				this.route = JsonToDtoMapper.mapRoute(RouteState.getRoute(), root.getData().getRoute());
				// The new route's own trip list is emptied; the priced trips reach the listener
				// through the service's list instead.
				this.route.getTripList().clear();
			}

			if (this.route == null && RouteState.getRoute() != null) {
				if (RouteState.getRoute().getTripList() != null) {
					RouteState.getRoute().getTripList().clear();
				}

				RouteState.getRoute().setFirstTrip(null);
				RouteState.getRoute().setLastTrip(null);
			}

			this.trips = new ArrayList<Trip>();
			if (root.getData().getRoute() != null && root.getData().getRoute().getTrips() != null) {
				for (JsonTrip jsonTrip : root.getData().getRoute().getTrips()) {
					this.trips.add(JsonToDtoMapper.mapTrip(jsonTrip));
				}
			}

			// Index i matches the JSON trip list because trips were mapped from it in the same
			// order; when the response has no trips the list is empty and the loop is skipped.
			for (int i = 0; i < this.trips.size(); i++) {
				Trip leg = this.trips.get(i);

				HashMap<String, Object> oldAttrs = null;

				if (leg.getAttributes() == null) {
					oldAttrs = new HashMap<String, Object>();
				} else {
					oldAttrs = leg.getAttributes();
				}

				// Builds a route with the same id and endpoints but only this trip, e.g. trip 2 of
				// 3 gets a route listing just trip 2, and stores its Gson JSON under jsonRoute in
				// the trip's attributes, keeping any attributes already there.
				JsonResponseRoute jsonRoute = new JsonResponseRoute();
				
				jsonRoute.setRouteid(root.getData().getRoute().getRouteid());
				jsonRoute.setLocationFrom(root.getData().getRoute().getLocationFrom());
				jsonRoute.setLocationTo(root.getData().getRoute().getLocationTo());

				ArrayList<JsonTrip> oneTripList = new ArrayList<JsonTrip>();
				oneTripList.add(root.getData().getRoute().getTrips().get(i));

				jsonRoute.setTrips(oneTripList);

				String jsonTrip = WebserviceConfig.getInstance().getGson()
						.toJson(jsonRoute);

				oldAttrs.put("jsonRoute", jsonTrip);
				
				leg.setAttributes(oldAttrs);
			}
		}
	}

	@Override
	public void onData(JsonResponseData data, JsonResponseMessage responseMessage) {
		Logger.debug("JsonDefaultServerRequestHandler",
				"priceinfo request finished");

		// Trips gathered from the mono and multi requests are replaced by the priced trips.
		if (this.service.tripList == null) {
			this.service.tripList = new ArrayList<Trip>();
		} else {
			this.service.tripList.clear();
		}

		if (this.trips != null) {
			this.service.tripList.addAll(this.trips);
		}

		// Sets a null route when parsing saw no data part.
		RouteState.setRoute(this.route);

		if (EnumResponseMessage.fromCode(responseMessage.getMessageCode()) != EnumResponseMessage.OK) {
			Logger.debug("JsonDefaultServerRequestHandler",
					RouteType.PRICEINFO.toString() + " response.message not OK: "
							+ responseMessage);

			this.service.reportError(responseMessage);
		}

		// finished=true ends loading even after a reported error.
		this.service.notifyTripsUpdated(this.service.listener, true);
	}
}
