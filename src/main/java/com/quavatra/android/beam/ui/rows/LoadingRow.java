/*
 * A non-clickable placeholder row that shows the loading layout and binds no data. A recycled
 * convertView is returned unchanged, and a fresh one is inflated and tagged with a
 * LoadingRowHolder.
 */
package com.quavatra.android.beam.ui.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;

public class LoadingRow extends Row {

    public View createView(Context c, LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = null;
        LoadingRowHolder holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.ft_smile_default_list_loading_row, parent, false);
            holder = new LoadingRowHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LoadingRowHolder) convertView.getTag();
        }

        return view;
    }

    @Override
    public RowType getRowType() {
        return RowType.LOADING;
    }

}
