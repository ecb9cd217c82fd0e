/*
 * Wraps one PoiLocation given at construction and exposes it only through a getter.
 */
package com.quavatra.android.beam.nearby.event;

import com.quavatra.android.brivel.poi.entity.PoiLocation;

public class PoiItem {

    private PoiLocation poi;

    public PoiItem(PoiLocation poi) {
        this.poi = poi;
    }

    public PoiLocation getPoi() {
        return poi;
    }

}
