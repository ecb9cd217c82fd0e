/*
 * Holds the text view and the left and right icon views of an inflated text row. They are found
 * once, so createView can rebind a recycled view by reading its tag.
 */
package com.quavatra.android.beam.ui.rows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class TextRowHolder {

	final TextRow owner;
	TextView textView;
	ImageView leftIcon;
	ImageView rightIcon;

	public TextRowHolder(TextRow owner, View view) {
		this.owner = owner;
		this.textView = (TextView) view.findViewById(R.id.ft_smile_default_list_text_row_tv);
		this.leftIcon = (ImageView) view.findViewById(R.id.ft_smile_default_list_text_row_icon_left_iv);
		this.rightIcon = (ImageView) view.findViewById(R.id.ft_smile_default_list_text_row_icon_right_iv);
	}
}
