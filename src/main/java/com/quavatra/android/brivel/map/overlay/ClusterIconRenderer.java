/*
 * Builds cluster marker icons by copying a cluster bitmap decoded from resources and drawing the
 * count of grouped markers over it in bold white centered text. The constructor decodes the bitmap
 * and sets up the paint once, and getClusterOptions reuses that paint and the textBounds rectangle
 * as scratch state on every call.
 */
package com.quavatra.android.brivel.map.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.Marker;
import com.quavatra.android.resources.DimenIds;
import com.quavatra.android.resources.DrawableIds;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.List;

public class ClusterIconRenderer implements ClusterOptionsProvider {

	private final Bitmap clusterBitmap;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();

	public ClusterIconRenderer(Resources resources) {
		clusterBitmap = BitmapFactory.decodeResource(resources, DrawableIds.ftbr_map_icon_cluster);

		textPaint.setColor(0xffffffff);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);
		textPaint.setTextSize(resources.getDimension(DimenIds.ftbr_map_icon_cluster_text_size));
	}

	@Override
	public ClusterOptions getClusterOptions(List<Marker> markers) {
		String label = String.valueOf(markers.size());
		textPaint.getTextBounds(label, 0, label.length(), textBounds);

		// A mutable ARGB_8888 copy is drawn on because a Canvas needs a mutable bitmap and the
		// decoded source may not be one; copying also leaves the shared source unmarked for the
		// next cluster.
		Bitmap bitmap = clusterBitmap.copy(Bitmap.Config.ARGB_8888, true);
		float offsetX = bitmap.getWidth() / 2F;
		// Centers the measured text vertically: bounds top is negative above the baseline, so
		// subtracting it moves the baseline down, e.g. bitmap height 64 and bounds top -20, height
		// 20 give (64 - 20) / 2 + 20 = 42.
		float offsetY = (bitmap.getHeight() - textBounds.height()) / 2F - textBounds.top;
		Canvas canvas = new Canvas(bitmap);

		canvas.drawText(label, offsetX, offsetY, textPaint);
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

		return new ClusterOptions().icon(descriptor);
	}
}
