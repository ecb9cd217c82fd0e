/*
 * ImageView that shows a collapse icon, centred inside its bounds by default, and marks open or
 * closed state by rotation: 0 degrees for open and 180 for closed. Every constructor reaches
 * initView. setIndicatorResId swaps the image but keeps the current rotation.
 */
package com.quavatra.android.beam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavatra.android.beam.R;

public class ExpandableIndicatorView extends ImageView {

	public ExpandableIndicatorView(Context context) {
		this(context, null);
	}

	public ExpandableIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandableIndicatorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setImageResource(R.drawable.ft_smile_sidebar_icon_collapse);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public void setIndicatorResId(int resId) {
		setImageResource(resId);
	}

	public void rotateToOpen() {
		setRotation(0);
	}

	public void rotateToClosed() {
		setRotation(180);
	}
	
	public void setStatus(boolean isOpen) {
		if (isOpen) {
			rotateToOpen();
		} else {
			rotateToClosed();
		}
		
	}
}
