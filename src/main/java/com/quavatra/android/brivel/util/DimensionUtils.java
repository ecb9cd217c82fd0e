/*
 * Converts dp to pixels by scaling with densityDpi over 160 and rounding, so 10 dp at 480 dpi
 * gives 30 px.
 */
package com.quavatra.android.brivel.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimensionUtils {

	public static int dpToPx(float dipValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().densityDpi;
		return Math.round(dipValue * (scale / DisplayMetrics.DENSITY_DEFAULT));
	}

}
