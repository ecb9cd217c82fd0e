/*
 * Builds each tile URL as the base factory does, then appends a basemap source query parameter.
 */
package com.quavatra.android.beam.map;

import com.quavatra.android.brivel.map.overlay.TileProviderFactory;

public class BasemapTileSource extends TileProviderFactory {
    @Override
    public String buildUrl(int x, int y, int z) {
        return super.buildUrl(x, y, z) + "?source=basemap";
    }
}
