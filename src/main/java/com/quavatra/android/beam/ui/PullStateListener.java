package com.quavatra.android.beam.ui;

/**
 * Reports the drags seen by {@link PullDownPushUpInterceptorLayout}.
 */
public interface PullStateListener {

	/** A downward drag, distance in pixels (positive). */
	void onPullDown(float pullDistance);

	/** An upward drag, distance in pixels (negative). */
	void onPushUp(float pullDistance);

	/** The drag ended: OPEN/CLOSE when it reached the limit, otherwise CANCEL. */
	void onPullStateChanged(DrawerAction state);
}
