/*
 * Lists the widget modes, which WidgetPrefs stores and restores by name.
 */
package com.quavatra.android.beam.widget.model;

public enum WidgetMode {
	monitor, map, favorites;
}
