/*
 * Builds a header list row that shows a title and an optional icon. createView reuses a recycled
 * view and its cached holder when the list supplies one, and inflates a new view otherwise.
 */
package com.quavatra.android.beam.ui.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;

public class HeaderRow2 extends Row {

	private String text;
	private Integer textRes;
	private Integer iconRes;
	private int background;

	public HeaderRow2(String text, int iconRes) {
		this.text = text;
		this.iconRes = iconRes;
	}

	@Override
	public RowType getRowType() {
		return RowType.HEADER;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater, View convertView, ViewGroup parent) {
		View view;
		HeaderRowHolder2 holder;

		// A fresh view gets a holder stored as its tag. A recycled convertView is taken to come
		// from this same layout, so its tag is cast back to HeaderRowHolder2 and the children are
		// not looked up again.
		if (convertView == null) {
			view = inflater.inflate(R.layout.ft_smile_poi_detail_header_table_row, parent, false);
			holder = new HeaderRowHolder2(this, view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (HeaderRowHolder2) view.getTag();
		}

		// A string resource id, when set, wins over the plain text.
		if(textRes != null){
			holder.titleView.setText(textRes);
		} else {
			holder.titleView.setText(text);
		}

		if(iconRes != null){
			holder.iconView.setImageResource(iconRes);
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		holder.iconView.setBackgroundResource(background);
		return view;
	}

}
