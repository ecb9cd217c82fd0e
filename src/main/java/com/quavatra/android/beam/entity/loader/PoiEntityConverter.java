/*
 * Turns POI entries from a JSON response into LocationRecord objects in two steps: the mapper
 * first builds PoiLocation objects, and then each of them is converted one by one.
 */
package com.quavatra.android.beam.entity.loader;

import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.brivel.mapper.JsonToDtoMapper;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.quavatra.brivel.json.response.poi.JsonResponsePoi;

import java.util.ArrayList;
import java.util.List;

public class PoiEntityConverter {

	/**
	 * Converts the JSON POIs into location records.
	 */
	public static List<LocationRecord> convertJsonPois(
			List<JsonResponsePoi> jsonPois) {
		List<PoiLocation> poiData = JsonToDtoMapper.mapPoiLocations(jsonPois);

		List<LocationRecord> result = new ArrayList<LocationRecord>();
		// Records keep the order in which the mapper returned its locations, one record for each.
		for (PoiLocation poi : poiData) {
			LocationRecord record = LocationRecord.fromLocation(poi);
			result.add(record);
		}

		return result;
	}
}
