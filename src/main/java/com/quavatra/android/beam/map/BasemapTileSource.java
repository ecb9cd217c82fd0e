package com.quavatra.android.beam.map;

import com.quavatra.android.brivel.map.tiles.UrlTileSource;

public class BasemapTileSource extends UrlTileSource {
    @Override
    public String getTileUrl(int x, int y, int z) {
        // The base URL gets a source=basemap query appended, so the base class must not already
        // add a query string.
        return super.getTileUrl(x, y, z) + "?source=basemap";
    }
}
