/*
 * Caches the title and icon children of an inflated header row, so a recycled view can be rebound
 * without repeating findViewById. owner records the row that first created the view.
 */
package com.quavatra.android.beam.ui.rows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class HeaderRowHolder2 {

	final HeaderRow2 owner;
	TextView titleView;
	ImageView iconView;

	public HeaderRowHolder2(HeaderRow2 owner, View view) {
		this.owner = owner;
		this.titleView = (TextView) view.findViewById(R.id.ft_smile_default_list_header_table_title_tv);
		this.iconView = (ImageView) view.findViewById(R.id.ft_smile_default_list_header_table_icon_iv);
	}
}
