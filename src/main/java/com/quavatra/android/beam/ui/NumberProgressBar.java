/*
 * Draws a horizontal bar whose filled part is progress/max of the free width, followed by the
 * progress value with a "%" sign and then a grey rest of the bar. setProgress clamps into 0..max
 * and setMax ignores values below 1, and both trigger a redraw. The height comes from the text
 * size, while the width is left to the parent.
 */
package com.quavatra.android.beam.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar showing a progress of 0..100 with its number ("progress" can be animated).
 */
public class NumberProgressBar extends View {

	private int progress;
	private int max = 100;
	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		reachedPaint.setColor(Color.rgb(0x66, 0xBB, 0x6A));
		unreachedPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
		textPaint.setColor(Color.DKGRAY);
		// The text size is 12 scaled by screen density, so density 2 gives 24 pixels. It also sets
		// the bar thickness (a quarter of it) and the measured height.
		textPaint.setTextSize(12 * density);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Clamped into 0..max: with max 100, -5 becomes 0 and 150 becomes 100.
		this.progress = Math.max(0, Math.min(max, progress));
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		// Zero or negative values are ignored, which keeps the division by max in onDraw away from
		// zero.
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is 1.5 times the text size plus vertical padding, so 24-pixel text with no
		// padding gives 36.
		int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress + "%";
		float textWidth = textPaint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		// The 8 pixels are gaps of 4 on each side of the label. If the view is too narrow the bar
		// width drops to 0 rather than going negative.
		float barWidth = Math.max(0, right - left - textWidth - 8);
		float centerY = getHeight() / 2f;
		float barHeight = textPaint.getTextSize() / 4f;
		// With left 0, barWidth 200, progress 25 and max 100, the filled part ends at 50.
		float reachedEnd = left + barWidth * progress / max;
		canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
		// ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
		// the glyphs sit centred on centerY.
		canvas.drawText(text, reachedEnd + 4, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		canvas.drawRect(reachedEnd + textWidth + 8, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
	}
}
