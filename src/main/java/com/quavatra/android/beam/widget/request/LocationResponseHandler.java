/*
 * Turns a JSON list of points of interest into two lists held by the shared WidgetState: transit
 * stops, and other points within 500 meters of the current location, which become the monitor
 * list. onStart and onFinish send download broadcasts for data type 0, and onFinish can start a
 * new POI load if the constructor flag asks for one. onParsed does its work only for an OK message
 * whose data and POI list are both non-null; otherwise both stored lists keep their earlier
 * contents.
 */
package com.quavatra.android.beam.widget.request;

import android.util.Log;

import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.widget.model.WidgetState;
import com.quavatra.android.beam.widgetcompass.model.Poi;
import com.quavatra.android.brivel.comparator.DistanceComparator;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.android.brivel.mapper.PoiMapper;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.response.poi.JsonResponsePoiCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocationResponseHandler extends JsonResponseCallback {

    /**
     * Holds the mapped list from the last parsed response; it stays null until onParsed gets past
     * its checks.
     */
    List<PoiLocation> pois;
    /**
     * Radius in meters; a POI exactly 500 meters away is still kept because the check uses
     * less-than-or-equal.
     */
    private final float maxDistance = 500.0f;
    /**
     * When true, onFinish starts another POI load; onError clears it so a failed request does not
     * start that load.
     */
    private boolean refreshPending = false;

    public LocationResponseHandler(boolean refreshPending) {
        super(JsonResponseRoot.class);

        this.refreshPending = refreshPending;
    }

    @Override
    public void onStart() {
        // data type 0: pois
        WidgetState.getInstance().broadcastDownload(false, 0);
    }

    @Override
    protected void onParsed(JsonResponseRoot jsonResponseRoot) {
        /*
		 * do not process anything that is not MESSAGE_OK
		 */
        if (EnumResponseMessage.fromCode(jsonResponseRoot.getMessage().getMessageCode()) != EnumResponseMessage.OK) {
            return;
        }

        if (jsonResponseRoot.getData() == null || jsonResponseRoot.getData().getPois() == null) {
            return;
        }

        pois = PoiMapper.toPoiLocations(jsonResponseRoot.getData().getPois());

        // Sorting nearest-first matters for the duplicate check below: when two POIs give the same
        // id, the closer one is seen first and is the one kept. Without a location, the server
        // order stays, but no POI passes the location check below anyway.
        if (WidgetState.getInstance().getLocation() != null)
            Collections.sort(pois, new DistanceComparator(WidgetState.getInstance().getLocation()));

        List<Poi> closePois = new ArrayList<Poi>();
        List<PoiLocation> stops = new ArrayList<PoiLocation>();

        HashMap<Long, String> categoryNames = buildCategoryNames(jsonResponseRoot.getData());

        // Ids from getPoiId of POIs already put in the monitor list, filled in sorted order.
        final HashSet<Integer> added = new HashSet<Integer>();

        for (PoiLocation jsonPoi : pois) {
            // Stops skip the category and distance checks and all go to the stop list, keeping the
            // sorted order.
            if (PoiLocation.STOP.equals(jsonPoi.getType())) {
                stops.add(jsonPoi);
                continue;
            }

            // A POI whose category id is missing from the response's category list is dropped, and
            // so is every non-stop POI when no location is known.
            if (categoryNames.containsKey(jsonPoi.getCategoryId()) && WidgetState.getInstance().getLocation() != null) {
                Poi poi = new Poi(jsonPoi.getCategoryId().intValue(), categoryNames.get(jsonPoi.getCategoryId()), jsonPoi.getGeoPoint().getLat(), jsonPoi.getGeoPoint().getLng(), 0);
                float distanceInMeters = poi.getLocation().distanceTo(WidgetState.getInstance().getLocation());

                // The cast truncates toward zero, so 499.9 m is stored as 499.
                poi.setDistance((int) distanceInMeters);

                if (distanceInMeters <= maxDistance && !isAlreadyAdded(added, poi.getPoiId())) {
                    closePois.add(poi);
                    added.add(poi.getPoiId());
                }
            }
        }

        // Both lists replace the earlier ones even when empty, so an OK response with no nearby
        // POIs clears the monitor list.
        WidgetState.getInstance().setMonitorList(closePois);
        WidgetState.getInstance().setPois(stops);
    }

    // the shared categories count as one: any of them already added blocks the others
    private boolean isAlreadyAdded(Set<Integer> added, int poiId) {
        // Example: once a POI with SHARED_CATEGORY_FIRST is added, a later POI with
        // SHARED_CATEGORY_THIRD returns true and is skipped; any other id checks only itself.
        if (BookingTypeUtils.SHARED_CATEGORY_SECOND.longValue() == poiId || BookingTypeUtils.SHARED_CATEGORY_FIRST.longValue() == poiId || BookingTypeUtils.SHARED_CATEGORY_THIRD.longValue() == poiId) {
            return added.contains(BookingTypeUtils.SHARED_CATEGORY_SECOND.intValue())
                    || added.contains(BookingTypeUtils.SHARED_CATEGORY_FIRST.intValue())
                    || added.contains(BookingTypeUtils.SHARED_CATEGORY_THIRD.intValue());
        }
        return added.contains(poiId);
    }

    @Override
    public void onData(JsonResponseData jsonResponseData, JsonResponseMessage jsonResponseMessage) {
    }

    @Override
    public void onError(Exception ioe) {
        Log.e("APILocationRespHandlr", "error while loading locations", ioe);
        refreshPending = false;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The finished broadcast goes out before a possible reload is requested.
        WidgetState.getInstance().broadcastDownload(true, 0);

        if (refreshPending) {
            // load again
            WidgetState.getInstance().loadPois(true);
        }
    }

    private HashMap<Long, String> buildCategoryNames(
            JsonResponseData jsonResponseData) {

        // An empty map, returned when categories are missing, makes every non-stop POI fail the
        // containsKey check, so the monitor list ends up empty.
        HashMap<Long, String> categoryMap = new HashMap<Long, String>();

        if (jsonResponseData.getPoiCategories() == null)
            return categoryMap;

        for (JsonResponsePoiCategory poiCategory : jsonResponseData
                .getPoiCategories()) {
            // A duplicate category id keeps the name of the last entry.
            categoryMap.put(poiCategory.getId(), poiCategory.getName());
        }

        return categoryMap;
    }
}
