package com.quavatra.android.brivel.map.overlay;

import android.content.Context;

/**
 * Tile provider that builds its tile URLs through the owning factory.
 */
class TileOverlayAdapter extends CachedTileProvider {

	final TileProviderFactory owner;

	/**
	 * The constructor is passed height before width, while the super constructor is declared as
	 * (context, width, height).
	 */
	TileOverlayAdapter(TileProviderFactory owner, Context context, int height, int width) {
		super(context, height, width);

		this.owner = owner;
	}

	@Override
	public String buildUrl(int tileX, int tileY, int zoom) {

		return owner.buildUrl(tileX, tileY, zoom);
	}

}
