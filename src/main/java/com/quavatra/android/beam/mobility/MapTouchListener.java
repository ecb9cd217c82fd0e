/*
 * Clears the shared static follow flag whenever the route map is touched, so later location fixes
 * stop moving the camera.
 */
package com.quavatra.android.beam.mobility;

import android.view.MotionEvent;

import com.quavatra.android.beam.ui.TouchListener;

class MapTouchListener implements TouchListener {
    final RouteMapFragment fragment;

    MapTouchListener(RouteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapTouched(MotionEvent ev) {
        MobilityRouteMapFragment.followLocation = false;
    }
}
