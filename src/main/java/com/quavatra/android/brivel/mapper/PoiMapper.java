/*
 * Converts JSON poi responses into PoiLocation objects. toPoiLocations walks the input list, drops
 * entries that toPoiLocation returns as null, and logs and skips any entry whose mapping throws a
 * NullPointerException. toPoiLocation starts from the address type and takes type, name, title,
 * municipality and line data from the location properties when they are present. It adds poi-only
 * details when the type is poi, and finally turns entries that carry a cluster attribute into the
 * cluster type.
 */
package com.quavatra.android.brivel.mapper;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.quavatra.android.brivel.stopandline.entity.Line;
import com.quavatra.brivel.json.JsonVehicle;
import com.quavatra.brivel.json.response.poi.JsonResponsePoi;

import java.util.ArrayList;
import java.util.List;

public final class PoiMapper {

	/**
	 * convert List of json poi objects to a list of pois
	 */
	public static List<PoiLocation> toPoiLocations(List<JsonResponsePoi> input) {

		List<PoiLocation> result = new ArrayList<PoiLocation>();

		// map entries one by one
		for (JsonResponsePoi tmp : input) {
			// A NullPointerException from one entry, such as a null properties type reaching
			// type.equals, drops only that entry.
			try {
				PoiLocation dtoLocation = toPoiLocation(tmp);
				if (dtoLocation != null) {
					result.add(dtoLocation);
				}
			} catch (NullPointerException ne) {
				Logger.error("PoiJsonToDtoMapper", "missing field", ne);
			}

		}
		return result;
	}

	/***
	 * Map Poi json object to Poi Dto
	 */
	public static PoiLocation toPoiLocation(JsonResponsePoi jsonPoi) {

		String type;
		// An entry without a location returns null, so the null check in the caller skips it.
		PoiLocation result = new PoiLocation();

		if (jsonPoi.getLocation() == null) {
			// nothing to map without a location
			return null;
		}

		result.setName(jsonPoi.getName());

		// type defaults to address
		type = Location.ADDRESS;
		result.setType(type);

		// The JSON description is stored in the country field.
		result.setCountry(jsonPoi.getDescription());

		// properties may be missing
		if (jsonPoi.getLocation().getProperties() != null) {

			// From here on, type holds the properties value, which can be any string; it is reused
			// below as the category icon for clusters.
			type = jsonPoi.getLocation().getProperties().getType();
			result.setType(type);

			// for pois get teaser and postcode
			if (type.equals(Location.POI)) {

				if (jsonPoi.getTeaser() != null) {
					result.setDistrict(jsonPoi.getTeaser());
				}

				// postcode
				if (jsonPoi.getLocation().getProperties().getPostcode() != null) {
					result.setCity(jsonPoi.getLocation().getProperties()
							.getPostcode());
				}

				// poi has description
				if ((jsonPoi.getAttributes() != null)
						&& (jsonPoi.getAttributes()
								.containsKey("hasDescription"))) {
					result.setStatus("description_available");
				}

				// poi category
				if (jsonPoi.getCategoryTitle() != null) {
					result.setCategoryTitle(jsonPoi.getCategoryTitle());
				}
			}

			// name from properties overrides the poi name
			if (jsonPoi.getLocation().getProperties().getName() != null) {
				result.setName(jsonPoi.getLocation().getProperties().getName());
			}

			if (jsonPoi.getLocation().getProperties().getAttributes() != null
					&& jsonPoi.getLocation().getProperties().getAttributes()
							.containsKey("relatedLines")) {
				// The relatedLines attribute is stored as its toString text.
				result.setRelatedLines(jsonPoi.getLocation().getProperties()
						.getAttributes().get("relatedLines").toString());

			}

			if (jsonPoi.getLocation().getProperties().getVehicleList() != null) {
				List<Line> relatedLines = new ArrayList<Line>();
				for (JsonVehicle oneLine : jsonPoi.getLocation()
						.getProperties().getVehicleList()) {
					// Only the name and type of each vehicle are copied into the Line.
					Line line = new Line();
					line.setName(oneLine.getName());
					line.setType(oneLine.getType());
					relatedLines.add(line);
				}
				result.setRelatedLineList(relatedLines);
			}

			// name and extra info
			if (jsonPoi.getLocation().getProperties().getTitle() != null) {
				result.setTitle(jsonPoi.getLocation().getProperties()
						.getTitle());
				// For example, if the properties title is Station and the top-level title is Main
				// Street 5, title becomes Station and street becomes Main Street 5. When the two
				// titles match, street stays unset.
				if (!jsonPoi.getLocation().getProperties().getTitle()
						.equals(jsonPoi.getTitle())) {
					result.setStreet(jsonPoi.getTitle());
				}
			} else if (jsonPoi.getTitle() != null) {
				result.setTitle(jsonPoi.getTitle());
			}

			// Municipality id and name are copied even when they are null.
			result.setMunicipalityId(jsonPoi.getLocation().getProperties()
					.getMunicipalityId());
			result.setMunicipality(jsonPoi.getLocation().getProperties()
					.getMunicipality());

		}

		// tags
		if (jsonPoi.getRefNewsNames() != null) {
			for (String tag : jsonPoi.getRefNewsNames()) {
				result.addTag(tag);
			}
		}
		result.setCategoryId(jsonPoi.getRefPoiCategoryId());
		// mapGeoPoint receives the location that was checked for null above.
		result.setGeoPoint(JsonToDtoMapper.mapGeoPoint(jsonPoi.getLocation()));
		if (jsonPoi.getAttributes() != null) {
			if (jsonPoi.getAttributes().containsKey("cluster")) {
				// Cluster overrides any type set above, and that earlier type string becomes the
				// category icon.
				result.setType(Location.CLUSTER);
				result.setCategoryIcon(type);
				try {
					// clusterCount is read as a Double, so 12.0 gives the category title 12. A
					// missing value or any other type is logged and leaves the category title as
					// it was.
					result.setCategoryTitle(""
							+ ((Double) jsonPoi.getAttributes().get(
									"clusterCount")).intValue());
				} catch (Exception e) {
					Logger.error("PoiJsonToDtoMapper",
							"cluster attribute has wrong format", e);
				}
			}
			// Attributes are stored whether or not the entry is a cluster.
			result.setAttributes(jsonPoi.getAttributes());
		}
		
		return result;
	}
}
