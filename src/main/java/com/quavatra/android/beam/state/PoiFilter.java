/*
 * Holds a global set of category ids and filters POI lists by it.
 */
package com.quavatra.android.beam.state;

import com.quavatra.android.brivel.poi.entity.PoiLocation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PoiFilter {
    private static HashSet<Long> filterIds;

    /**
     * Always returns a new list. A null input gives an empty list, a null id set keeps everything
     * and an empty set keeps nothing; for example, ids {3} with categories 3, 5, 3 keep two
     * entries.
     */
    public static List<PoiLocation> filterByIds(final List<PoiLocation> poiLocations) {
        List<PoiLocation> result = new ArrayList<PoiLocation>();
        if (poiLocations != null) {
            for (PoiLocation poiLocation : poiLocations) {
                if (filterIds == null || filterIds.contains(poiLocation.getCategoryId())) {
                    result.add(poiLocation);
                }
            }
        }
        return result;
    }

    public static HashSet<Long> getFilterIds() {
        return filterIds;
    }

    public static void setFilterIds(final HashSet<Long> filterIds) {
        PoiFilter.filterIds = filterIds;
    }
}
