/*
 * Wraps a view built elsewhere as a list row. createView ignores convertView and returns that same
 * instance every time.
 */
package com.quavatra.android.beam.ui.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewRow extends Row {

	private View view;

	public ViewRow(View view) {
		this.view = view;
	}

	@Override
	public RowType getRowType() {
		return RowType.VIEW;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater, View convertView, ViewGroup parent) {
		return view;
	}

}
