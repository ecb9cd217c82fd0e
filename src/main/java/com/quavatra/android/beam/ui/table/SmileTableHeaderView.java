/*
 * Renders a table header from an inflated layout with a title, secondary text and an icon. Callers
 * can switch the header's background between a clickable look and a plain one.
 */
package com.quavatra.android.beam.ui.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

public class SmileTableHeaderView extends FrameLayout {

	private View headerView;
	private TextView titleView;
	private TextView additionalView;
	private ImageView iconView;

	public SmileTableHeaderView(Context context) {
		super(context);
		initViews();
	}

	public SmileTableHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SmileTableHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// The inflated root is kept in a field because setHeaderClickable changes its background
		// later.
		headerView = inflate(getContext(), R.layout.ft_smile_table_header, null);
		titleView = (TextView) headerView.findViewById(R.id.ft_smile_table_header_title_tv);
		additionalView = (TextView) headerView.findViewById(R.id.ft_smile_table_header_additional_tv);
		iconView = (ImageView) headerView.findViewById(R.id.ft_smile_table_header_icon_iv);
		addView(headerView);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setAdditionalText(String text) {
		additionalView.setText(text);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	/**
	 * The second argument is a color value, not a resource id, unlike the two-argument icon setter
	 * of SmileTableDoubleView.
	 */
	public void setIcon(int resId, int backgroundColor) {
		setIcon(resId);
		iconView.setBackgroundColor(backgroundColor);
	}

	public void setHeaderClickable(boolean clickable) {
		// Only the drawable changes here. No click listener is attached, so handling the click
		// stays with the caller.
		headerView.setBackgroundResource(clickable ? R.drawable.ft_smile_table_header_bg : R.drawable.ft_smile_table_header_normal);
	}
}
