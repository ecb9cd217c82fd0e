/*
 * Map content fragment for the nearby screen. After the base setup it registers its parent
 * fragment as the map host and supplies MapTouchListener for touches. POIs in the car2go or
 * DriveNow categories get a category pin with a snippet and a district label. Every other location
 * gets the superclass marker.
 */
package com.quavatra.android.beam.nearby;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.entity.json.JsonDriveNowDescription;
import com.quavatra.android.beam.map.TouchableMapFragment;
import com.quavatra.android.beam.ui.TouchListener;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.map.MapHost;
import com.quavatra.android.brivel.map.Anchor;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class NearbyMapDelegate extends TouchableMapFragment {

  @Override
  protected void setUpMap() {
    // After the base setup the parent fragment is cast to MapHost, so this delegate must be nested
    // inside a fragment that implements it or a ClassCastException follows.
    super.setUpMap();
    // register parent listener
    setMapHost((MapHost)getParentFragment());
  }

  @Override
  public boolean hasCustomInfoWindow() {
    return false;
  }

  @Override
  protected TouchListener getTouchListener() {
    return new MapTouchListener(this);
  }

  @Override
  protected com.androidmapsextensions.Marker createMarker(Location location) {

    com.androidmapsextensions.Marker marker;
    // Assumes every location given to this delegate is a PoiLocation; any other type throws here.
    final PoiLocation poiLocation = (PoiLocation) location;
    if (isHighlighted(poiLocation)) {
      final BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(BookingTypeUtils.getMapPinIcon(
          poiLocation.getCategoryId()));
      final String snippet;
      if (isCar2GoPoi(poiLocation)) {
        snippet = getActivity().getString(R.string.ft_smile_nearby_c2g);
      } else {
        // get car model
        String carModel = JsonDriveNowDescription.fromDescription(poiLocation.getCountry()).getModel();
        // The DriveNow snippet shows a car model parsed from the POI's country field as a DriveNow
        // description.
        snippet = getActivity().getString(R.string.ft_smile_nearby_dn, carModel);
      }
      marker = addMarkerWithLabels(location.getGeoPoint(), icon, snippet, poiLocation.getDistrict(),
          Anchor.BOTTOM_CENTER);
    } else {
      marker = super.createMarker(location);
    }

    return marker;
  }

  /**
   * True for the DriveNow category id or either of the two car2go category ids.
   */
  private boolean isHighlighted(PoiLocation location) {
    return isDriveNowPoi(location) || isCar2GoPoi(location);
  }

  private boolean isCar2GoPoi(PoiLocation poiLocation) {
    // The constants are compared with equals against the category id, so a POI with a null
    // category id is simply not highlighted.
    return BookingTypeUtils.CATEGORY_CAR2GO.equals(poiLocation.getCategoryId())
        || BookingTypeUtils.CATEGORY_CAR2GO_ALTERNATE.equals(poiLocation.getCategoryId());
  }

  private boolean isDriveNowPoi(PoiLocation poiLocation) {
    return BookingTypeUtils.CATEGORY_DRIVENOW.equals(poiLocation.getCategoryId());
  }
}
