/*
 * Base type for widget list rows, each rendering itself into RemoteViews.
 */
package com.quavatra.android.beam.widget.rows;

import android.content.Context;
import android.widget.RemoteViews;

public abstract class RowBuilder {
	public abstract RemoteViews build(Context context);
}
