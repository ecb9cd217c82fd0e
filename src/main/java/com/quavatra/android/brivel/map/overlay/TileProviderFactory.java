package com.quavatra.android.brivel.map.overlay;

import android.content.Context;

import com.androidmapsextensions.TileOverlayOptions;
import com.quavatra.android.brivel.map.MapConfig;

public class TileProviderFactory {

	/**
	 * Returns the tile URL from the given params.
	 * @param tileX the tile X coord
	 * @param tileY the tile Y coord
	 * @param zoom the zoom level
	 * @return an URL
	 */
	public String buildUrl(int tileX, int tileY, int zoom) {
		// The template's format specifiers receive zoom, X and Y in that order.
		return String.format(MapConfig.getInstance().getTileUrlTemplate(), zoom, tileX, tileY);
	}

	/**
	 * Minimal zoom.
	 * @return zoom level
	 */
	public int getMinZoom() {
		return MapConfig.getInstance().getMinZoom();
	}

	/**
	 * Maximal zoom.
	 * @return the zoom level
	 */
	public int getMaxZoom() {
		return MapConfig.getInstance().getMaxZoom();
	}

	/**
	 * Creates the tile overlay options backed by a cached tile provider.
	 * 
	 * @param context the context
	 * @return the tile overlay options
	 */
	public TileOverlayOptions createOverlay(Context context) {
		// Every call builds a new provider, and each one re-initialises the shared
		// TileImageLoader.
		return new TileOverlayAdapter(this, context, MapConfig.getInstance().getTileHeight(), MapConfig.getInstance().getTileWidth())
				.createOverlayOptions();
	}
}
