/*
 * Image-loading listener that LineIconHandler.loadIcon creates for one route line. On success it
 * wraps the bitmap in a descriptor, stores it in the handler's cache under the image URI, then
 * hands it to the callback. On failure it only logs the line and URI, so the callback is not
 * called.
 */
package com.quavatra.android.brivel.map.overlay;

import android.graphics.Bitmap;
import android.view.View;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.route.entity.RouteLine;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Passes a loaded icon to the icon callback given to the handler.
 * The icon is cached in the icon cache of the owning handler.
 */
class IconLoadListener extends SimpleImageLoadingListener {

	final LineIconHandler owner;
	final RouteLine line;
	final IconCallback callback;

	IconLoadListener(LineIconHandler owner, RouteLine line, IconCallback callback) {
		this.owner = owner;
		this.line = line;
		this.callback = callback;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Logger.logError("LineIconHandler", "could not load icon for " + line + ": " + imageUri);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(loadedImage);

		// Caching before the callback means a loadIcon issued from inside the callback already
		// finds the icon.
		owner.cacheIcon(imageUri, descriptor);
		callback.onIconReady(descriptor);
	}

}
