package com.quavatra.android.beam.nearby.detail;

import android.os.Bundle;

import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Map tab of the poi detail screen: the nearby map, showing and centred on the one poi.
 */
public class NearbyMapFragment extends com.quavatra.android.beam.nearby.NearbyMapFragment {

  public static BaseFragment newInstance(PoiLocation poiLocation) {
    NearbyMapFragment f = new NearbyMapFragment();
    Bundle args = new Bundle();
    // The same key that onMapLoaded and PoiDetailBaseFragment read the poi back from.
    args.putParcelable("args_poi_location", poiLocation);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onMapLoaded() {
    super.onMapLoaded();
    PoiLocation poi = getArguments().getParcelable("args_poi_location");
    // isAdded skips work once the fragment is detached; a poi without a geo point leaves the plain
    // nearby map.
    if (isAdded() && poi != null && poi.getGeoPoint() != null) {
      List<PoiLocation> pois = new ArrayList<PoiLocation>();
      pois.add(poi);
      // Clearing first leaves only the detail poi on the map.
      getMapFragment().clearMarkers();
      getMapFragment().setPois(pois);
      getMapFragment().showPointAtZoom(poi.getGeoPoint(), 17, false);
    }
  }

  @Override
  public boolean shouldRefresh(CameraPosition cameraPosition) {
    // Moving this map starts no new poi search.
    return false;
  }
}
