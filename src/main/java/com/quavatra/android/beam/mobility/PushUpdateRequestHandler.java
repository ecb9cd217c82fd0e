/*
 * Callback for the push server update sent by the route list. It keeps the list fragment's flag up
 * to date: the flag is cleared at start and on error, and set once any data arrives. While the
 * flag is false, the next location check sends the update again, even for the same station.
 */
package com.quavatra.android.beam.mobility;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;

class PushUpdateRequestHandler  extends JsonResponseCallback {
    final RouteListFragment fragment;

    PushUpdateRequestHandler(RouteListFragment fragment, Class clazz) {
        super(clazz);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.pushServerUpdated = false;
    }


    @Override
    public void onData(JsonResponseData responseData, JsonResponseMessage responseMessage) {
        fragment.pushServerUpdated = true;
        Logger.debug("JsonDefaultServerRequestHandler", "successfully updated push server: " +responseData.toString());
    }

    @Override
    public void onError(Exception e) {
        fragment.pushServerUpdated = false;
        Logger.logError("JsonDefaultServerRequestHandler", "error while updating push server");
    }
}
