/*
 * Turns a JSON point-of-interest response into the short list the compass widget shows. onStart
 * and onFinish tell the WidgetController that a download began and ended. For an OK message,
 * onData maps the returned points and sorts them nearest first when the controller knows the
 * location. It then names each point from the response's category list and keeps at most one per
 * category, within 500 of the current location when that is known, before handing the list to the
 * controller.
 */
package com.quavatra.android.beam.widgetcompass.poi;

import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.widgetcompass.controller.WidgetController;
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

public class PoiResponseHandler extends JsonResponseCallback
{
    /**
     * Compared against distanceTo from each point to the controller's location. The filter is
     * skipped while no location is known.
     */
    private final float maxDistance = 500;
    /**
     * Holds the full mapped list from the last OK response that had points, sorted by distance
     * when a location was available. Each such response replaces it.
     */
    List<PoiLocation> poiLocations;

    public PoiResponseHandler()
    {
        super(JsonResponseRoot.class);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        WidgetController.getInstance().broadcastDownload(false, 0);
    }

    @Override
    public void onData(final JsonResponseData jsonResponseData, final JsonResponseMessage jsonResponseMessage)
    {
        final ArrayList<Poi> pois = new ArrayList<Poi>();
        // A message code other than OK, null data or a null points list leaves the controller's
        // items as they were.
        if (EnumResponseMessage.fromCode(jsonResponseMessage.getMessageCode()) == EnumResponseMessage.OK)
        {
            if (jsonResponseData != null)
            {
                if (jsonResponseData.getPois() != null)
                {
                    poiLocations = PoiMapper.toPoiLocations(jsonResponseData.getPois());
                    if (WidgetController.getInstance().getLocation() != null)
                    {
                        // Sorting nearest first matters because the category check below keeps the
                        // first point seen per category, which after sorting is the nearest.
                        // Without a location, the response order decides instead.
                        Collections.sort(poiLocations, new DistanceComparator(WidgetController.getInstance().getLocation()));
                    }
                    final HashMap<Long, String> categoryNames = buildCategoryNameMap(jsonResponseData);

                    if (categoryNames != null)
                    {
                        final Set<Integer> categoryIdsUsed = new HashSet<Integer>();
                        for (final PoiLocation poiLocation : poiLocations)
                        {
                            // Points whose category id has no entry in the category map are
                            // dropped.
                            if (categoryNames.containsKey(poiLocation.getCategoryId()))
                            {
                                final Poi poi = new Poi(poiLocation.getCategoryId().intValue(),
                                        categoryNames.get(poiLocation.getCategoryId()),
                                        poiLocation.getGeoPoint().getLatitude(),
                                        poiLocation.getGeoPoint().getLongitude(), 0);
                                if (WidgetController.getInstance().getLocation() == null
                                        || poi.getLocation().distanceTo(WidgetController.getInstance().getLocation()) <= maxDistance)
                                {
                                    // only one poi per category; the three grouped booking categories count as one
                                    if (!isExcludedCategory(categoryIdsUsed, poi.getPoiId()))
                                    {
                                        pois.add(poi);
                                        categoryIdsUsed.add(poi.getPoiId());
                                    }
                                }
                            }
                        }
                        WidgetController.getInstance().setPoiItems(pois);
                    }
                }
            }
        }
    }

    /**
     * A non-booking id is excluded once that same id is in the set. The three booking ids share
     * one slot: for example, with the primary id already used, a later secondary or tertiary point
     * is excluded, while an unused unrelated id still passes.
     */
    private boolean isExcludedCategory(final Set<Integer> categoryIdsUsed, final int poiId)
    {
        if (BookingTypeUtils.SECONDARY_BOOKING_CATEGORY_ID.longValue() != poiId
                && BookingTypeUtils.PRIMARY_BOOKING_CATEGORY_ID.longValue() != poiId
                && BookingTypeUtils.TERTIARY_BOOKING_CATEGORY_ID.longValue() != poiId)
        {
            return categoryIdsUsed.contains(poiId);
        }
        return categoryIdsUsed.contains(BookingTypeUtils.SECONDARY_BOOKING_CATEGORY_ID.intValue()) ||
                categoryIdsUsed.contains(BookingTypeUtils.PRIMARY_BOOKING_CATEGORY_ID.intValue()) ||
                categoryIdsUsed.contains(BookingTypeUtils.TERTIARY_BOOKING_CATEGORY_ID.intValue());
    }

    @Override
    public void onError(final Exception exception)
    {
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        WidgetController.getInstance().broadcastDownload(true, 0);
    }

    /**
     * Maps each category id to its name. A null category list gives an empty map, which drops
     * every point, and a repeated id keeps the last name seen.
     */
    private HashMap<Long, String> buildCategoryNameMap(final JsonResponseData jsonResponseData)
    {
        final HashMap<Long, String> categoryNames = new HashMap<Long, String>();
        if (jsonResponseData.getPoiCategories() != null)
        {
            for (final JsonResponsePoiCategory jsonPoi : jsonResponseData.getPoiCategories())
            {
                categoryNames.put(jsonPoi.getId(), jsonPoi.getName());
            }
        }
        return categoryNames;
    }

}
