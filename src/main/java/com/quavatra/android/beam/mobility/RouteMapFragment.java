/*
 * Inner touchable map of the route page. Touches clear follow mode, and during setup it registers
 * its parent fragment as map-ready listener, so the parent must implement that interface.
 */
package com.quavatra.android.beam.mobility;

import com.quavatra.android.beam.map.TouchableMapFragment;
import com.quavatra.android.beam.ui.TouchListener;
import com.quavatra.android.brivel.map.MapReadyListener;

public class RouteMapFragment extends TouchableMapFragment {
    @Override
    protected TouchListener getTouchListener() {
        return new MapTouchListener(this);
    }

    @Override
    protected void setUpMap() {
        super.setUpMap();
        addReadyListener((MapReadyListener) getParentFragment());
    }

    @Override
    public boolean isStandalone() {
        return false;
    }


}
