/*
 * List adapter for route segment rows in which each item, a SegmentRowBuilder, builds its own row
 * view; the adapter only hands it the context, the recycled view, the inflater and the parent.
 */
package com.quavatra.android.beam.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.route.ui.SegmentRowBuilder;
import com.quavatra.android.beam.ui.BaseListAdapter;

class RouteItemAdapter extends BaseListAdapter<SegmentRowBuilder> {

	final RouteDetailFragment owner;
	private Context context;
	private LayoutInflater inflater;

	public RouteItemAdapter(final RouteDetailFragment owner, final Context context) {
		super(context, 0);
		this.owner = owner;
		this.context = context;
		// The inflater is fetched once here and reused for every row.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getViewTypeCount() {
		// A single view type means the list may pass any recycled row as convertView to any item's
		// builder, so each builder must cope with a row made by another.
		return 1;
	}

	@Override
	public int getItemViewType(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final SegmentRowBuilder item = getItem(position);
		return item.getRowView(this.context, convertView, this.inflater, parent);
	}
}
