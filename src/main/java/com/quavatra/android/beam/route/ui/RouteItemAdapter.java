/*
 * Lists route items that build their own row views. Each item's type ordinal is its view type, so
 * the list only passes an item a recycled view made for the same item type.
 */
package com.quavatra.android.beam.route.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.ui.BaseListAdapter;

/**
 * Adapter whose items create their own views, one view type per item type.
 */
public class RouteItemAdapter extends BaseListAdapter<RouteListItem> {

    private LayoutInflater inflater;

	private Context context;

    public RouteItemAdapter(final Context context) {
        super(context, 0);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(final int position) {
        // Ordinals run from 0 to values().length - 1, which stays inside the count reported by
        // getViewTypeCount.
        return getItem(position).getType().ordinal();
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        return getItem(position).getView(context, convertView, inflater, parent);
    }

    @Override
    public int getViewTypeCount() {
        return RouteItemType.values().length;
    }
}
