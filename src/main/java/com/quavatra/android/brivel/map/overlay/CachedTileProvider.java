package com.quavatra.android.brivel.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import com.androidmapsextensions.TileOverlayOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;

/**
 * A TileProvider backed by an ImageLoader.
 */
public abstract class CachedTileProvider implements TileProvider {

	private final int width;
	private final int height;
	private final DisplayImageOptions displayOptions;

	/**
	 * The image loader is configured here, for every instance, before displayOptions is built.
	 */
	public CachedTileProvider(Context context, int width, int height) {
		this.width = width;
		this.height = height;

		ImageLoaderConfiguration.Builder loadConfig = new ImageLoaderConfiguration.Builder(context);

		loadConfig.diskCache(TileImageLoader.createDiskCache(context));

		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE_SAFE);
		
		// Subclass changes must happen here, before both builders are built. It runs inside this
		// constructor, so subclass fields are not yet assigned.
		configureImageLoader(loadConfig, optionsBuilder);

		TileImageLoader.getInstance().init(loadConfig.build());
		displayOptions = optionsBuilder.build();
	}

	@Override
	public Tile getTile(int tileX, int tileY, int zoom) {
		// Blocks until the image is loaded or fails, so this must not run on the UI thread.
		byte[] tileBytes = loadTileBytes(tileX, tileY, zoom);

		if (tileBytes != null) {
			// The tile reports half the configured size. Example: 512 by 512 gives 256 by 256.
			return new Tile(width / 2, height / 2, tileBytes);
		}

		// Null means the tile image could not be loaded.
		return null;
	}

	private byte[] loadTileBytes(int tileX, int tileY, int zoom) {
		Bitmap tileBitmap = TileImageLoader.getInstance().loadImageSync(buildUrl(tileX, tileY, zoom), displayOptions);
		byte[] tileBytes;

		if (tileBitmap == null) {
			tileBytes = null;
		} else {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			// PNG is lossless, so the quality value 100 has no effect.
			tileBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			tileBytes = byteArrayOutputStream.toByteArray();
		}
		return tileBytes;
	}

	/**
	 * Returns the tile URL from the given params.
	 * @param tileX the tile X coord
	 * @param tileY the tile Y coord
	 * @param zoom the zoom level
	 * @return an URL
	 */
	public abstract String buildUrl(int tileX, int tileY, int zoom);

	/**
	 * Creates tile overlay options that use this provider.
	 * 
	 * @return the tile overlay options
	 */
	public TileOverlayOptions createOverlayOptions() {
		return new TileOverlayOptions()
				.tileProvider(this)
				.fadeIn(false);
	}

	/**
	 * Hook for subclasses to adjust the loader configuration and display options.
	 */
	protected void configureImageLoader(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder loadConfig,
			com.nostra13.universalimageloader.core.DisplayImageOptions.Builder optionsBuilder) {
	}
}
