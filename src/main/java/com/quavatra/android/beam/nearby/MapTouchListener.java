package com.quavatra.android.beam.nearby;

import android.view.MotionEvent;

import com.quavatra.android.beam.ui.TouchListener;

/**
 * Turns off follow mode on any touch, so location updates stop moving the camera.
 */
class MapTouchListener implements TouchListener {

  final NearbyMapDelegate delegate;

  MapTouchListener(NearbyMapDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onMapTouched(MotionEvent event) {
    // if the user touches the map, we do not want to follow the user location anymore
    NearbyMapFragment.followUserLocation = false;
  }
}
