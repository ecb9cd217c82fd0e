/*
 * Adapts a list of Row items, letting each row build its own view. View types come from RowType
 * ordinals, so recycled views reach only rows of the same type. An item is enabled only when its
 * type is clickable.
 */
package com.quavatra.android.beam.ui.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.ui.BaseListAdapter;

public class RowAdapter extends BaseListAdapter<Row> {

    private LayoutInflater inflater;

    public RowAdapter(Context c) {
        super(c);
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return this.getItem(position).createView(this.getContext(), inflater, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isClickable();
    }

}
