/*
 * Lazily created ImageLoader singleton for map tiles, separate from ImageLoader.getInstance(), so
 * tile configuration stays apart from other image loading, plus a factory for its disk cache.
 */
package com.quavatra.android.brivel.map.overlay;

import android.content.Context;

import com.quavatra.android.brivel.map.MapConfig;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

class TileImageLoader extends ImageLoader {

	private static volatile TileImageLoader instance;

	private TileImageLoader() {
	}

	public static TileImageLoader getInstance() {
		// Double-checked locking: the lock is taken only while no instance exists, and volatile
		// makes a fully constructed instance visible to other threads.
		if (instance == null) {
			synchronized (TileImageLoader.class) {
				if (instance == null) {
					instance = new TileImageLoader();
				}
			}
		}
		return instance;
	}

	public static DiskCache createDiskCache(Context context) {
		// A map-tiles subfolder is made in the internal cache dir and in the preferred cache dir;
		// where mkdir fails, that cache dir itself is used.
		File internalCacheDir = StorageUtils.getCacheDirectory(context, false);
		File internalTileCacheDir = new File(internalCacheDir, "map-tiles");

		if (!internalTileCacheDir.exists()) {
			if (!internalTileCacheDir.mkdir()) {
				internalTileCacheDir = internalCacheDir;
			}
		}

		File cacheDir = StorageUtils.getCacheDirectory(context);
		File tileCacheDir = new File(cacheDir, "map-tiles");

		if (!tileCacheDir.exists()) {
			if (!tileCacheDir.mkdir()) {
				tileCacheDir = cacheDir;
			}
		}

		// Preferred dir is primary, internal dir the reserve; entries older than the configured
		// tile cache duration count as expired.
		return new LimitedAgeDiskCache(tileCacheDir, internalTileCacheDir, MapConfig.getInstance().getTileCacheDuration());
	}
}
