/*
 * On each click it inverts the host fragment's satellite flag and applies the matching tiles. It
 * then stores the choice in preferences, which lets onResume2 turn the mode back on.
 */
package com.quavatra.android.beam.map;

import android.view.View;

import com.quavatra.android.beam.common.CustomerPrefs;

class MapLayerClickListener implements View.OnClickListener {
    final BaseMapFragment fragment;

    MapLayerClickListener(BaseMapFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.satelliteMode = !fragment.satelliteMode;
        fragment.switchTiles(fragment.satelliteMode);
        CustomerPrefs.setUseBasemap(fragment.getActivity(), fragment.satelliteMode);
    }
}
