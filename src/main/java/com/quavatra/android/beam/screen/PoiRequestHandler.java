package com.quavatra.android.beam.screen;

import android.view.View;

import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.entity.loader.PoiEntityConverter;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;

import java.util.List;

/**
 * Handler of POI requests. Receives the POIs (points of interest) loaded from the server for a query
 * and puts them into the fragment's list, or shows the empty view if none were found.
 * @see RouteSearchFragment
 */
class PoiRequestHandler extends JsonResponseCallback {

    /**
     * Filled on the parsing step and read later in onData; stays null when the response had no
     * root.
     */
    private List<LocationRecord> pois;
    final String query;
    final RouteSearchFragment poiFragment;

    PoiRequestHandler(RouteSearchFragment poiFragment, Class targetClass, String query) {
        super(targetClass);
        this.poiFragment = poiFragment;
        this.query = query;
    }

    @Override
    public void onError(Exception e) {
        // Errors only log and end the loading state; the list and empty view keep what they showed
        // before.
        Logger.error("JsonDefaultServerRequestHandler", "could not load pois", e);
        poiFragment.setLoadingVisible(false);
    }

    @Override
    protected void onParsed(JsonResponseRoot root) {
        // A null root leaves the list null, which onData shows as the empty view rather than
        // failing.
        if (root != null) {
            pois = PoiEntityConverter.convertJsonPois(root.getData().getPois());
        } else {
            pois = null;
        }
    }

    @Override
    public void onData(JsonResponseData data, JsonResponseMessage message) {
        // The query is recorded as the last one even when the fragment is detached and the list is
        // left alone.
        poiFragment.setLoadingVisible(false);
        poiFragment.lastQuery = query;
        // Once detached from its activity, the fragment's adapter and views are not touched, so
        // late responses are dropped.
        if (poiFragment.getActivity() != null) {
            // Old entries are cleared before adding, so the list never mixes results from two
            // queries.
            poiFragment.historyAdapter.clear();
            if (pois != null && pois.size() > 0) {
                poiFragment.historyAdapter.addAll(pois);
            } else {
                // no results
                poiFragment.noResultsView.setVisibility(View.VISIBLE);
            }
        }
    }
}
