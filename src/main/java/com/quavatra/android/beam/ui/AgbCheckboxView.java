/*
 * Shows a text and a checkbox, inflated from a layout into this FrameLayout, for accepting terms.
 * Every constructor runs initView, which fills the text from an HTML string resource with
 * clickable links. isAccepted just reports the checkbox state.
 */
package com.quavatra.android.beam.ui;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavatra.android.beam.R;

public class AgbCheckboxView extends FrameLayout {

	private TextView description;
	private CheckBox checkBox;

	public AgbCheckboxView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public AgbCheckboxView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AgbCheckboxView(final Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Inflated with no parent, then added as this view's only child, so findViewById works on
		// the inflated content before it is attached.
		final View content = inflate(getContext(), R.layout.ft_smile_agb_checkbox, null);
		description = (TextView) content.findViewById(R.id.ft_smile_agb_checkbox_tv);
		checkBox = (CheckBox) content.findViewById(R.id.ft_smile_agb_checkbox_cb);
		description.setText(Html.fromHtml(getContext().getString(R.string.ft_smile_route_tickets_agb_text)));
		// Without LinkMovementMethod the links from the HTML text would render but not react to
		// taps.
		description.setMovementMethod(LinkMovementMethod.getInstance());
		addView(content);
	}

	/**
	 * Takes a plain String, so the resource's HTML formatting and clickable links are replaced by
	 * unstyled text.
	 */
	public void setDescription(String description) {
		this.description.setText(description);
	}

	public boolean isAccepted() {
		return checkBox.isChecked();
	}

}
