/*
 * Handles the map's my-location button by clearing the fragment's last camera location and turning
 * the shared follow-user flag back on.
 */
package com.quavatra.android.beam.nearby;

class MyLocationClickListener implements com.androidmapsextensions.GoogleMap.OnMyLocationButtonClickListener {

  final NearbyMapFragment fragment;

  MyLocationClickListener(NearbyMapFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onMyLocationButtonClick() {
    // if we pressed on the button, reset the location
    fragment.cameraLocation = null;
    NearbyMapFragment.followUserLocation = true;
    // Returning false lets the map's default button behaviour still run.
    return false;
  }
}
