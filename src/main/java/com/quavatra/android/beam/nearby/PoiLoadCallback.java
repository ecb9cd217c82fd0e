/*
 * Callback for one POI server request that updates the nearby screen through bus events. On start
 * it raises the loading flag. Parsed POIs are mapped, sorted and stored in the root fragment's
 * shared pois list. onData then posts that list as a PoiGroup together with the request location;
 * on error an error text is posted instead. At the end the filter menu item is updated and the
 * loading flag cleared. onData relies on onParsed having already filled the list.
 */
package com.quavatra.android.beam.nearby;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.SharedClientHolder;
import com.quavatra.android.beam.nearby.event.ActiveFlag;
import com.quavatra.android.beam.nearby.event.PoiGroup;
import com.quavatra.android.beam.nearby.event.UserLocation;
import com.quavatra.android.brivel.comparator.DistanceComparator;
import com.quavatra.android.brivel.mapper.PoiMapper;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;

import java.io.IOException;
import java.util.Collections;

class PoiLoadCallback extends JsonResponseCallback {

  final NearbyRootFragment fragment;
  final UserLocation request;

  PoiLoadCallback(NearbyRootFragment fragment, Class cls, UserLocation request) {
    super(cls);
    this.fragment = fragment;
    this.request = request;
  }

  @Override
  public void onStart() {
    // start loading state
    SharedClientHolder.getClient().post(new ActiveFlag(true));
  }

  @Override
  protected void onParsed(JsonResponseRoot jsonResponseRoot) {
    // The mapped list replaces the fragment's cached pois, which the root fragment checks to
    // decide whether to show the loading state.
    super.onParsed(jsonResponseRoot);
    // cache result
    fragment.pois = PoiMapper.toPoiLocations(jsonResponseRoot.getData().getPois());
    // Sorts in place with DistanceComparator relative to the location the request was made for.
    Collections.sort(fragment.pois, new DistanceComparator(request.getLocation()));
  }

  @Override
  public void onData(JsonResponseData poiResponse, JsonResponseMessage responseMessage) {
    // update poi group
    SharedClientHolder.getClient().post(new PoiGroup(fragment.pois, request));
  }

  @Override
  public void onError(Exception ex) {
    // this error comes up to early during the startup so context is not set
    if (fragment.isAdded()) {

      // Default error text, replaced below by the no-connection text when the failure is an
      // IOException.
      String errorMessage = fragment.getActivity().getString(R.string.ft_smile_nearby_error_while_loading_pois);
      // set message for no connection vs. no gps
      if (ex instanceof IOException) {
        errorMessage = fragment.getActivity().getString(R.string.ft_smile_request_no_connection_msg);
      }

      // send message
      SharedClientHolder.getClient().post(new PoiGroup(errorMessage, request));
    }
  }

  @Override
  public void onFinish() {
    fragment.updateFilterMenuItem();

    fragment.updateFilterMenuItem();

    // stop loading process
    SharedClientHolder.getClient().post(new ActiveFlag(false));
  }
}
