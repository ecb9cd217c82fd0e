package com.quavatra.android.brivel.util;

import android.graphics.Color;

public class ColorUtils {

	/**
	 * Multiplies the red, green and blue parts of the colour by the factor, each capped to
	 * 0..255; alpha stays. A factor of 1.0 returns the colour unchanged, below 1 darkens it.
	 */
	public static int applyFactor(int color, float factor) {
		// Example: red 200 with factor 1.5 gives 300, capped to 255; with 0.5 it gives 100.
		return Color.argb(Color.alpha(color),
				clamp(Math.round(Color.red(color) * factor)),
				clamp(Math.round(Color.green(color) * factor)),
				clamp(Math.round(Color.blue(color) * factor)));
	}

	private static int clamp(int value) {
		return Math.max(0, Math.min(255, value));
	}
}
