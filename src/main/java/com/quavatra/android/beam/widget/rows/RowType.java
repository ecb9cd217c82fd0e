package com.quavatra.android.beam.widget.rows;

/**
 * Different types of rows in the widget list view, used for
 * RemoteViewsFactory.getViewTypeCount().
 */
public enum RowType {
	/**
	 * getViewTypeCount returns the number of constants here, so a new row type must be added to
	 * this enum.
	 */
	HEADER, DEPARTURE, INFO;
}
