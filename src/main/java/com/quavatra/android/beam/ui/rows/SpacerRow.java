/*
 * Supplies a blank list row whose height is the default margin dimension, used to put space
 * between other rows.
 */
package com.quavatra.android.beam.ui.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quavatra.android.beam.R;

public class SpacerRow extends Row {

	@Override
	public RowType getRowType() {
		return RowType.SPACER;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater, View convertView, ViewGroup parent) {
		View view;
		SpacerRowHolder holder;

		// The view is built in code rather than inflated. AbsListView.LayoutParams are used
		// because the row lives in a list, and the height resource is read as whole pixels.
		if (convertView == null) {
			view = new View(context);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.ft_smile_default_margin));
			view.setLayoutParams(lp);
			holder = new SpacerRowHolder(this, view);
			view.setTag(holder);
		} else {
			// Nothing is bound per row, so a recycled spacer is returned as it is.
			view = convertView;
			holder = (SpacerRowHolder) view.getTag();
		}

		return view;
	}

}
