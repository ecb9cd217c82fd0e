/*
 * Intercepts vertical drags that the child under the finger cannot scroll itself, then reports the
 * drag distance to a PullStateListener while the finger moves. On lift it reports OPEN, CLOSE or
 * CANCEL. The start point (downX, downY) and the dragging flag are shared by onInterceptTouchEvent
 * and onTouchEvent, so both methods measure from the same ACTION_DOWN.
 */
package com.quavatra.android.beam.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * FrameLayout that takes over vertical drags its children cannot scroll themselves and reports
 * them: downward drags as pull-down, upward drags as push-up. When the finger lifts, a drag that
 * reached the limit reports OPEN (down) or CLOSE (up), any other drag CANCEL.
 */
public class PullDownPushUpInterceptorLayout extends FrameLayout {

	private PullStateListener listener;
	/**
	 * A limit of 0, the default, means distances are never clamped and a finished drag only ever
	 * reports CANCEL.
	 */
	private int limit;
	private final int touchSlop;
	private float downY;
	private float downX;
	private boolean dragging;

	public PullDownPushUpInterceptorLayout(Context context) {
		this(context, null);
	}

	public PullDownPushUpInterceptorLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullDownPushUpInterceptorLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The touch slop is in pixels, already scaled for the screen by the platform.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setOnPullDownPushUpListener(PullStateListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// This records the start point that later moves are measured from.
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			float dx = event.getX() - downX;
			// All three conditions must hold: vertical movement beyond the slop, more vertical
			// than horizontal, and no child able to scroll that way. A downward finger (dy > 0)
			// checks whether the child can scroll up (-1). For example, a list at its top with the
			// finger 30 px down and slop 16 is intercepted.
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && !childCanScroll(dy > 0 ? -1 : 1, event)) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true takes the rest of the gesture away from the children, and later events go
		// to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Returning true on ACTION_DOWN keeps this view receiving the following events when no
			// child consumed the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Any move handled here counts as a drag, so the lift afterwards reports a state.
			dragging = true;
			report(event.getY() - downY);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging && listener != null) {
				float distance = event.getY() - downY;
				// With limit 200, a distance of 250 gives OPEN, -210 gives CLOSE, and 120 gives
				// CANCEL.
				if (limit > 0 && distance >= limit) {
					listener.onPullStateChanged(DrawerAction.OPEN);
				} else if (limit > 0 && distance <= -limit) {
					listener.onPullStateChanged(DrawerAction.CLOSE);
				} else {
					listener.onPullStateChanged(DrawerAction.CANCEL);
				}
			}
			dragging = false;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void report(float distance) {
		if (listener == null) {
			return;
		}
		if (limit > 0) {
			// The distance is clamped to plus or minus limit: with limit 200, 350 becomes 200 and
			// -500 becomes -200.
			distance = Math.max(-limit, Math.min(limit, distance));
		}
		// A distance of exactly 0 reports nothing.
		if (distance > 0) {
			listener.onPullDown(distance);
		} else if (distance < 0) {
			listener.onPushUp(distance);
		}
	}

	/**
	 * Whether a visible child under the touch point can still scroll in the given direction
	 * (negative = up).
	 */
	private boolean childCanScroll(int direction, MotionEvent event) {
		// Children are checked from last to first, topmost in drawing order. The event coordinates
		// are compared with each child's bounds inside this layout, and any visible child under
		// the finger that can scroll ends the search.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() == VISIBLE && event.getX() >= child.getLeft() && event.getX() < child.getRight()
					&& event.getY() >= child.getTop() && event.getY() < child.getBottom()) {
				if (ViewCompat.canScrollVertically(child, direction)) {
					return true;
				}
			}
		}
		return false;
	}
}
