/*
 * Serves widget list rows straight from the static row list in WidgetState and builds each row's
 * RemoteViews on request. Nothing is cached here, so the lifecycle hooks are empty and the current
 * list is read on every call.
 */
package com.quavatra.android.beam.widget.rows;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.widget.model.WidgetState;
import com.quavatra.android.brivel.log.Logger;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WidgetListViewsFactory
implements RemoteViewsService.RemoteViewsFactory
{
	private Context context = null;
	private int appWidgetId;

	public WidgetListViewsFactory(Context context, Intent intent)
	{
		this.context = context;
		// Defaults to 0 when the intent carries no widget id.
		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				0);
	}

	@Override
	public int getCount()
	{
		int rowCount = 0;
		if(WidgetState.getRows() == null)
		{
			Logger.debug("WidgetListViewsFactory", "entries are null, " +
					"returning 0 for getCount");
			rowCount = 0;
		}
		else
		{
			Logger.debug("WidgetListViewsFactory", "returning " +
					WidgetState.getRows().size() + " for getCount");
			rowCount = WidgetState.getRows().size();
		}
		return rowCount;
	}

	@Override
	public RemoteViews getViewAt(int i) {
		RemoteViews row;
		try {
			// Any failure here, including a null list or an index past its end, falls back to an
			// empty header layout so the list still gets a view.
			row = WidgetState.getRows().get(i).build(context);
		} catch (Exception e) {
			Logger.error("WidgetListViewsFactory", 
					"error while creating widget remote listview-row-view", e);
			row = new RemoteViews(context.getPackageName(), 
					R.layout.ft_beam_widget_row_header);
		}
		return row;
	}

	@Override
	public RemoteViews getLoadingView()
	{
		return new RemoteViews(context.getPackageName(),
				R.layout.ft_beam_widget_row_header);
	}

	@Override
	public int getViewTypeCount()
	{
		// Returns 3, one type for each RowType value.
		return RowType.values().length;
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, which hasStableIds below reports as stable.
		return position;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public void onCreate()
	{
	}

	@Override
	public void onDataSetChanged()
	{
	}

	@Override
	public void onDestroy()
	{
	}

}
