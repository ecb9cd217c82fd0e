/*
 * A clickable list row whose only content is an expand indicator. The indicator is set from the
 * expanded flag given at construction, and the row never changes that flag itself.
 */
package com.quavatra.android.beam.ui.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;

public class ExpandRow extends Row {

    private boolean expanded;

    public ExpandRow(boolean expanded) {
        this.expanded = expanded;
    }

    public View createView(Context c, LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = null;
        ExpandRowHolder holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.ft_smile_default_list_expand_row, parent, false);
            holder = new ExpandRowHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ExpandRowHolder) convertView.getTag();
        }

        // Applied on each bind, so a recycled indicator shows this row's state rather than a
        // previous one.
        holder.indicator.setStatus(this.expanded);

        return view;
    }

    @Override
    public RowType getRowType() {
        return RowType.EXPAND;
    }
}
