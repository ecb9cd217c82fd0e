/*
 * Switches follow mode on when the my-location button is pressed. Returning false lets the map
 * still centre on the user in its default way.
 */
package com.quavatra.android.beam.mobility;

class MyLocationClickListener  implements com.androidmapsextensions.GoogleMap.OnMyLocationButtonClickListener {
    final MobilityRouteMapFragment fragment;
    MyLocationClickListener(MobilityRouteMapFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onMyLocationButtonClick() {
        MobilityRouteMapFragment.followLocation = true;
        return false;
    }
}
