// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor: written from
// this app's callers, which only pass it on. It holds the image: a drawable resource id or a Bitmap.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** Width and height of the image in pixels, or null when it can't be read. */
	public int[] getSize(Context context) {
		if (bitmap != null) {
			return new int[] { bitmap.getWidth(), bitmap.getHeight() };
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resourceId, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		return new int[] { options.outWidth, options.outHeight };
	}

	@Override
	public String toString() {
		return bitmap != null ? "BitmapDescriptor{bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "}"
				: "BitmapDescriptor{resource 0x" + Integer.toHexString(resourceId) + "}";
	}
}
