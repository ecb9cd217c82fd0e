package com.quavatra.android.beam.common;

import android.graphics.Color;

/**
 * Small colour helpers for the trip views.
 */
public class ColorUtils {

	/**
	 * The colour with its alpha set to the given fraction (0 = transparent, 1 = opaque).
	 */
	public static int withAlpha(int color, float alpha) {
		// Alpha is clamped to 0..1 before scaling, so 0.5 gives round(127.5) = 128 and 1.5 gives
		// 255.
		return Color.argb(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255), Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Moves the colour towards white by the given fraction (0 = unchanged, 1 = white); alpha stays.
	 */
	public static int adjustColor(int color, float factor) {
		float f = Math.max(0f, Math.min(1f, factor));
		// Each channel moves the fraction f of its distance to 255: red 100 at f = 0.5 becomes 100
		// + 155 * 0.5 = 177.5, rounded to 178.
		int r = Math.round(Color.red(color) + (255 - Color.red(color)) * f);
		int g = Math.round(Color.green(color) + (255 - Color.green(color)) * f);
		int b = Math.round(Color.blue(color) + (255 - Color.blue(color)) * f);
		return Color.argb(Color.alpha(color), r, g, b);
	}
}
