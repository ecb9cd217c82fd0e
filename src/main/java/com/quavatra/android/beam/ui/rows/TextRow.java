/*
 * Describes a text list row that can show a plain or styled string, an optional gravity and
 * optional icons on either side. createView binds these values onto an inflated or recycled row
 * view. Each constructor fills only some of the fields: text it does not set stays null and icons
 * it does not set stay 0.
 */
package com.quavatra.android.beam.ui.rows;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;

public class TextRow extends Row {

	private String text;
	private Spanned spanned;
	private int leftIconRes;
	private int rightIconRes;
	/**
	 * Boxed so that null means the TextView's current gravity is left alone. A recycled view
	 * therefore keeps whatever gravity an earlier row gave it.
	 */
	private Integer gravity;

	public TextRow(String text) {
		super();
		this.text = text;
	}
	
	public TextRow(String text, Integer gravity) {
		super();
		this.text = text;
		this.gravity = gravity;
	}
	
	public TextRow(Spanned spanned, Integer gravity) {
		super();
		this.spanned = spanned;
		this.gravity = gravity;
	}
	
	public TextRow(int leftIconRes, int rightIconRes) {
		super();
		this.leftIconRes = leftIconRes;
		this.rightIconRes = rightIconRes;
	}

	@Override
	public RowType getRowType() {
		return RowType.TEXTVIEW;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater, View convertView, ViewGroup parent) {
		View view;
		TextRowHolder holder;

		if (convertView == null) {
			view = inflater.inflate(R.layout.ft_smile_default_list_text_row, parent, false);
			holder = new TextRowHolder(this, view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TextRowHolder) view.getTag();
		}
		
		// Styled text wins over the plain string. The icon-only constructor leaves both null, so
		// the TextView ends up with empty text.
		if (spanned != null) {
			holder.textView.setText(spanned);
		} else {
			holder.textView.setText(text);
		}
		
		if (gravity != null) {
			holder.textView.setGravity(gravity);
		}
		
		// Resource id 0 means no icon. The image view is then set to GONE, so it takes no space.
		if (leftIconRes != 0) {
			holder.leftIcon.setImageResource(leftIconRes);
			holder.leftIcon.setVisibility(View.VISIBLE);
		} else {
			holder.leftIcon.setVisibility(View.GONE);
		}
		
		if (rightIconRes != 0) {
			holder.rightIcon.setImageResource(rightIconRes);
			holder.rightIcon.setVisibility(View.VISIBLE);
		} else {
			holder.rightIcon.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * The setters only change the fields. The new values appear the next time createView binds a
	 * view.
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	public void setGravity(Integer gravity) {
		this.gravity = gravity;
	}
	
	

}
