/*
 * Builds the header row of a widget list: a title, an optional star and a distance formatted
 * through a string resource.
 */
package com.quavatra.android.beam.widget.rows;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.quavatra.android.beam.R;

public class HeaderRow extends RowBuilder {
	
	String title;
	int distance;
	boolean starred;
	
	public HeaderRow(String title, int distance, boolean starred) 
	{
		this.title = title;
		this.distance = distance;
		this.starred = starred;
	}
	
	/**
	 * Populates a RemoteViews and returns it.
	 * @param context to be used for the RemoteViews.
	 * @return the RemoteViews
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public RemoteViews build(Context context)
	{
		RemoteViews header = new RemoteViews(context.getPackageName(),
				R.layout.ft_beam_widget_row_header);

		header.setTextViewText(R.id.ft_beam_widget_row_header_title_tv, title);

		// The star is set as the right-hand compound drawable, and zeros clear every side; this
		// call needs API 16, hence the Jelly Bean target on build.
		if (starred) {
			header.setTextViewCompoundDrawables(
					R.id.ft_beam_widget_row_header_title_tv, 0, 0,
					R.drawable.ft_beam_widget_star_icon, 0);
		} else {
			header.setTextViewCompoundDrawables(
					R.id.ft_beam_widget_row_header_title_tv, 0, 0, 0, 0);
		}

		// The int distance is passed as the format argument of the distance string resource.
		header.setTextViewText(
				R.id.ft_beam_widget_row_header_distance_tv,
				context.getString(
						R.string.ft_beam_widget_distance_string, distance));
		
		return header;
	}
}
