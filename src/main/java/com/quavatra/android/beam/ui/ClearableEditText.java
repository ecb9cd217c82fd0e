/*
 * EditText that shows a clear icon in the right compound-drawable slot only while the field is
 * focused, holds text and is editable. Tapping the icon empties the field and calls the listener's
 * onClear. The view registers itself as its own touch listener, focus listener and text watcher.
 * The public setters for those listeners are overridden to store outside listeners, which are
 * called after this view's own handling. setTextProgramatic raises a flag so that the next
 * afterTextChanged does not report onTextEdited.
 */
package com.quavatra.android.beam.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.quavatra.android.beam.R;

public class ClearableEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener, View.OnTouchListener {

	private ClearableEditTextListener listener;
	private Drawable clearIcon;
	private OnTouchListener userTouchListener;
	private OnFocusChangeListener userFocusListener;
	private boolean ignoreNextChange;
	
	public void setListener(ClearableEditTextListener listener) {
		this.listener = listener;
	}

	public ClearableEditText(final Context context) {
		super(context);
		initialize();
	}

	public ClearableEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public ClearableEditText(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		if (!this.isInEditMode()) {
			// A right drawable given in the layout becomes the clear icon; otherwise a default
			// resource is used. The bounds are set because setCompoundDrawables draws with
			// existing bounds. In the layout editor clearIcon stays null.
			this.clearIcon = getCompoundDrawables()[2];
			if (this.clearIcon == null) {
				this.clearIcon = getResources().getDrawable(
						R.drawable.ft_smile_icon_clear);
			}
			this.clearIcon.setBounds(0, 0,
					this.clearIcon.getIntrinsicWidth(),
					this.clearIcon.getIntrinsicHeight());
		}
		this.setClearIconVisible(false);
		// The super setters are called because the overridden ones only store outside listeners.
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		this.addTextChangedListener(this);
	}

	@Override
	public void setOnTouchListener(final OnTouchListener l) {
		this.userTouchListener = l;
	}

	@Override
	public void setOnFocusChangeListener(final OnFocusChangeListener f) {
		this.userFocusListener = f;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		// The clear area is checked only on ACTION_UP while the icon is shown. Example: width 400,
		// right padding 16 and icon width 48 make a tap clear the field when x is greater than
		// 336.
		if ((this.getCompoundDrawables()[2] != null)
				&& (motionEvent.getAction() == MotionEvent.ACTION_UP)) {
			boolean isClearActionAreaAction = (motionEvent.getX() > (this
					.getWidth() - this.getPaddingRight() - this.clearIcon
					.getIntrinsicWidth()));

			if (isClearActionAreaAction) {
				this.setText("");
				if (listener != null) {
					listener.onClear(this);
				}
			}
		}

		// The return value comes only from the outside listener. With none set it is false, so
		// EditText still handles the touch normally.
		if ((this.userTouchListener != null)
				&& this.userTouchListener.onTouch(view, motionEvent)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		if (hasFocus) {
			// On gaining focus the icon appears only when text is present; losing focus always
			// hides it.
			this.setClearIconVisible(this.hasText(this.getText()));
		} else {
			this.setClearIconVisible(false);
		}

		if (this.userFocusListener != null) {
			this.userFocusListener.onFocusChange(view, hasFocus);
		}
	}

	@Override
	public void onTextChanged(final CharSequence text, final int start,
			final int before, final int count) {
		// Runs on every text change, so programmatic changes also show or hide the icon.
		this.setClearIconVisible(this.hasText(text));
	}

	public void setTextProgramatic(String item) {
		// The flag is cleared by the next afterTextChanged, so this change reaches neither
		// onTextEdited nor the listener.
		ignoreNextChange = true;
		setText(item);
	}

	private boolean hasText(final CharSequence text) {
		return (text.length() > 0);
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(final int left,
			final int top, final int right, final int bottom) {
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		// The super call replaces all four drawables, so the right slot is recomputed here from
		// the text; the caller's right drawable does not stay.
		this.setClearIconVisible(this.hasText(this.getText()));
	}

	protected void setClearIconVisible(final boolean visible) {
		// With a null key listener the field is not editable, and the icon is never shown.
		final Drawable right = (visible && (this.getKeyListener() != null)) ? this.clearIcon
				: null;
		this.setCompoundDrawables(this.getCompoundDrawables()[0],
				this.getCompoundDrawables()[1], right,
				this.getCompoundDrawables()[3]);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (ignoreNextChange) {
			ignoreNextChange = false;
		} else {
			if (listener != null) {
				listener.onTextEdited(this, s.toString());
			}
		}
	}

	/**
	 * Sets the compound drawable that is shown on the left side.
	 * 
	 * @param resId
	 *            The drawable resource ID.
	 */
	public void setCompoundDrawableLeft(int resId) {
		// A resId of 0 removes the left drawable. The other slots are kept, and the overridden
		// setter recomputes the clear icon.
		setCompoundDrawablesWithIntrinsicBounds(resId != 0 ? getResources()
				.getDrawable(resId) : null, getCompoundDrawables()[1],
				getCompoundDrawables()[2], getCompoundDrawables()[3]);
	}
}
