/*
 * Provides a TextView preset with the table text size, vertical centering and a dark or bright
 * text color chosen through TableTextMode.
 */
package com.quavatra.android.beam.ui.table;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.quavatra.android.beam.R;

public class SmileTableText extends TextView {

	public SmileTableText(Context context) {
		super(context);
		initViews();
	}

	/**
	 * The text is set before initViews, which changes only size, color and gravity, so the text is
	 * kept.
	 */
	public SmileTableText(Context context, String s) {
		super(context);
		setText(s);
		initViews();
	}

	public SmileTableText(Context context, Spanned s) {
		super(context);
		setText(s);
		initViews();
	}

	public SmileTableText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SmileTableText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		// The dimension is read as whole pixels and applied with COMPLEX_UNIT_PX, so it is not
		// scaled a second time.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.ft_smile_text_size));
		setMode(TableTextMode.DARK);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	/**
	 * DARK uses the primary text color and BRIGHT the secondary one. Every constructor starts in
	 * DARK.
	 */
	public void setMode(TableTextMode mode) {
		switch (mode) {
		case DARK:
			setTextColor(getContext().getResources().getColor(R.color.ft_smile_text));
			break;
		case BRIGHT:
			setTextColor(getContext().getResources().getColor(R.color.ft_smile_text_secondary));
			break;
		}
	}
}
