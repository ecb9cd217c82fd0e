package com.quavatra.android.beam.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.quavatra.android.beam.R;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.util.DimensionUtils;

/**
 * A simple view that can be used as loading indicator. If running it shows a
 * black rectangle moving forth and back to animate the user that loading is
 * happening.<br>
 * <br>
 * You can adjust the color and width of the moving rectangle as well as the
 * background color and animation speed via layout attributes.<br>
 */
public class KnightRider extends LinearLayout {

	private int backgroundColor = Color.WHITE;
	private int duration = 1000; // in ms
	private int indicatorColor = Color.BLACK;
	/**
	 * Indicator size is in dp and is converted to pixels in initViews.
	 */
	private float indicatorHeight = 20;
	private float indicatorWidth = 20;

	private View indicator;
	private Animation animation;
	private boolean running;

	public KnightRider(Context context) {
		this(context, null);
	}

	public KnightRider(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KnightRider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (attrs != null) {
			final TypedArray a = context.getTheme().obtainStyledAttributes(
					attrs, R.styleable.KnightRider, 0, 0);

			try {
				// Indices into R.styleable.KnightRider: 0 background, 1 duration, 2 indicator color,
				// 3 width, 4 height.
				indicatorColor = a.getColor(2, Color.BLACK);
				backgroundColor = a.getColor(0, Color.WHITE);
				duration = a.getInteger(1, 1000);
				indicatorHeight = a.getInteger(4, 20);
				indicatorWidth = a.getInteger(3, 20);
			} catch (Exception e) {
				Logger.error("KnightRider", "error while loading KnightRider",
						e);
			} finally {
				a.recycle();
			}
		}
		// Must run after the attributes are read, since the indicator's size and colors come from
		// these fields.
		initViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(desiredWidth, desiredHeight);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initViews() {
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		indicator = new View(getContext());
		indicator.setLayoutParams(new LayoutParams(DimensionUtils.dpToPx(indicatorWidth,
				getContext()), DimensionUtils.dpToPx(indicatorHeight, getContext())));
		indicator.setBackgroundColor(indicatorColor);
		setBackgroundColor(backgroundColor);
		addView(indicator);
	}

	/**
	 * Starts the loading animation.
	 */
	public void start() {
		// Built once from the current widths. Started before layout, both are 0 and the indicator
		// does not move. Later resizes are not picked up.
		if (animation == null) {
			animation = new TranslateAnimation(Animation.ABSOLUTE,
					indicator.getLeft(), Animation.ABSOLUTE,
					(getWidth() - indicator.getWidth()), Animation.ABSOLUTE,
					0, Animation.ABSOLUTE, 0.0f);
			animation.setDuration(duration);
			// Repeats until stop, and REVERSE sends the indicator back and forth.
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setInterpolator(new LinearInterpolator());
		}
		indicator.startAnimation(animation);
		running = true;
	}

	/**
	 * Stops the animation.
	 */
	public void stop() {
		// Calling stop before start only clears the running flag.
		if (animation != null) {
			animation.cancel();
		}
		running = false;
	}

	/**
	 * Returns true if running otherwise false.
	 * 
	 * @return true if running otherwise false.
	 */
	public boolean isRunning() {
		return running;
	}
}
