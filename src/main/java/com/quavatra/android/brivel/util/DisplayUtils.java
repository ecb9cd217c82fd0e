/*
 * Reads display facts from a Context: multitouch support, the default display's size in pixels and
 * its density scale, such as 2.0 at 320 dpi.
 */
package com.quavatra.android.brivel.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayUtils {

	public static boolean hasMultitouch(Context context) {
		// A null context gives false here, while the other methods have no null check.
		return context != null && context.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static Point getScreenSize(Context context) {
		Point size = new Point();
		WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Display.getSize needs API 13. Older versions use the deprecated width and height
		// getters, which give the same pixel size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
		} else {
			Display d = w.getDefaultDisplay();
			// noinspection deprecation
			size = new Point(d.getWidth(), d.getHeight());
		}
		return size;
	}

	public static float getDensity(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.density;
	}

}
