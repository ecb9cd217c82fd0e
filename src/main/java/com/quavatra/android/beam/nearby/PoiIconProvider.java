/*
 * Chooses the map pin for each location from its POI category through BookingTypeUtils; the stored
 * fragment is not used.
 */
package com.quavatra.android.beam.nearby;

import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.map.poi.MarkerIconProvider;
import com.quavatra.android.brivel.poi.entity.PoiLocation;

class PoiIconProvider implements MarkerIconProvider {

  final NearbyMapFragment fragment;

  PoiIconProvider(NearbyMapFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public int getIcon(Location location) {
    // Any location that is not a PoiLocation throws here.
    final PoiLocation poi = (PoiLocation) location;
    return BookingTypeUtils.getMapPinIcon(poi.getCategoryId());
  }
}
