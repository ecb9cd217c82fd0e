/*
 * Composes a table block from an inflated layout: a header with a title, extra text and an icon,
 * plus a footer container holding one replaceable view. Every setFooterText overload funnels into
 * the four-argument form. That form builds a SmileTableText and passes it to setFooterView, so the
 * footer shows at most one child at a time.
 */
package com.quavatra.android.beam.ui.table;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatra.android.beam.R;

public class SmileTableDoubleView extends FrameLayout {

	private LinearLayout footerContainer;
	private TextView titleView;
	private TextView additionalView;
	private ImageView iconView;

	public SmileTableDoubleView(Context context) {
		super(context);
		initViews();
	}

	public SmileTableDoubleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SmileTableDoubleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Inflating with a null root returns the layout's own root, which is then added as the
		// only child of this FrameLayout. All three constructors run this, so the child fields are
		// set before any setter can use them.
		View view = inflate(getContext(), R.layout.ft_smile_table_double, null);
		footerContainer = (LinearLayout) view.findViewById(R.id.ft_smile_table_double_footer_container);
		titleView = (TextView) view.findViewById(R.id.ft_smile_table_header_title_tv);
		additionalView = (TextView) view.findViewById(R.id.ft_smile_table_header_additional_tv);
		iconView = (ImageView) view.findViewById(R.id.ft_smile_table_header_icon_iv);
		addView(view);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleAdditional(String additional) {
		additionalView.setText(additional);
	}

	public void setTitleIconResId(int iconResId) {
		iconView.setImageResource(iconResId);
	}

	public void setTitleIconResId(int iconResId, int backgroundRes) {
		setTitleIconResId(iconResId);
		iconView.setBackgroundResource(backgroundRes);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setIconVisiblitiy(int visiblitiy) {
		iconView.setVisibility(visiblitiy);
	}

	public void setFooterView(View view) {
		// The old content is removed before the new view is added, so repeated calls replace the
		// footer. A null view only hides the container and leaves its previous child in place.
		if (view != null) {
			footerContainer.removeAllViews();
			footerContainer.addView(view);
			footerContainer.setVisibility(View.VISIBLE);
		} else {
			footerContainer.setVisibility(View.GONE);
		}
	}

	public void setFooterText(String text) {
		setFooterText(text, false);
	}

	public void setFooterText(String text, boolean html) {
		setFooterText(text, html, 0, 0);
	}

	public void setFooterText(String text, int drawable) {
		setFooterText(text, false, 0, drawable);
	}

	public void setFooterText(String text, boolean html, int leftDrawable, int rightDrawable) {
		// Null or empty text hides the footer instead of showing an empty line.
		if (text != null && text.length() > 0) {
			SmileTableText newFooterView;
			if (html) {
				// With html true, the text is parsed into styled spans, so markup such as bold
				// tags renders instead of showing as literal text.
				newFooterView = new SmileTableText(getContext(), Html.fromHtml(text));
			} else {
				newFooterView = new SmileTableText(getContext(), text);
			}
			// The drawables are resource ids, and 0 leaves that side empty. This is why the
			// one-drawable overload puts its icon on the right.
			newFooterView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, rightDrawable, 0);
			setFooterView(newFooterView);
		} else {
			setFooterView(null);
		}
	}
}
