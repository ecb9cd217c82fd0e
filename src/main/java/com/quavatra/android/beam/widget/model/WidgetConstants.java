/*
 * Supplies the fixed maximum of 500 entries requested per location load.
 */
package com.quavatra.android.beam.widget.model;

public class WidgetConstants {
	public static int maxEntries() {
		return 500;
	}
}
