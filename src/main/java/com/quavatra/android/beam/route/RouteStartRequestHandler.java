/*
 * Callback for the server request GoButtonClickListener sends when a trip changes onto bike
 * sharing; success and failure are only logged, so a failed notification does not stop the trip
 * from being saved and opened.
 */
package com.quavatra.android.beam.route;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;

class RouteStartRequestHandler extends JsonResponseCallback {

	final GoButtonClickListener clickListener;

	RouteStartRequestHandler(GoButtonClickListener clickListener, Class clazz) {
		// clazz is handed to the base callback as the expected response type.
		super(clazz);
		this.clickListener = clickListener;
	}

	@Override
	public void onData(JsonResponseData data, JsonResponseMessage message) {
		Logger.debug("JsonDefaultServerRequestHandler",
				"successfully notified server of route start");
	}

	@Override
	public void onError(Exception exception) {
		Logger.error("JsonDefaultServerRequestHandler",
				"notifying server of route start failed", exception);
	}

}
