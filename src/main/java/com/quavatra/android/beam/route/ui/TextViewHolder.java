/*
 * Caches the text view of header and subtitle rows so a recycled row is rebound without another
 * findViewById.
 */
package com.quavatra.android.beam.route.ui;

import android.view.View;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class TextViewHolder {

	final RouteListItem owner;

	TextView textView;
	
	public TextViewHolder(RouteListItem owner, View v) {
		this.owner = owner;
		textView = (TextView) v.findViewById(R.id.ft_smile_default_list_text_row_tv);
	}
}
