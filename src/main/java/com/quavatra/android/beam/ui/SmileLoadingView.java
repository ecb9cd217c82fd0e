package com.quavatra.android.beam.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Loading indicator of the route search: the view sweeps across the screen from left to right,
 * over and over, until stopAnimation; then it fades out.
 */
public class SmileLoadingView extends TextView {

    private static final long SWEEP_DURATION = 1500;
    private static final long FADE_DURATION = 200;

    /**
     * Started by LoadingAnimatorListener whenever a sweep ends: the next sweep while running,
     * else the fade-out.
     */
    Animator followUpAnimator;

    private ObjectAnimator sweepAnimator;
    private int screenWidth;
    private boolean running;

    public SmileLoadingView(Context context) {
        super(context);
    }

    public SmileLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmileLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width in pixels the sweep runs across; set before startAnimation.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void startAnimation() {
        running = true;
        // running is set before this return, so a sweep already in progress keeps repeating.
        if (sweepAnimator != null && sweepAnimator.isStarted()) {
            return;
        }
        setAlpha(1f);
        setVisibility(VISIBLE);
        // Starts one view width left of the screen and ends at screenWidth, so the view enters and
        // leaves completely. getWidth is 0 before layout.
        sweepAnimator = ObjectAnimator.ofFloat(this, "translationX", -getWidth(), screenWidth);
        sweepAnimator.setDuration(SWEEP_DURATION);
        sweepAnimator.addListener(new LoadingAnimatorListener(this));
        // The first follow-up is this same sweep, restarted when it ends.
        followUpAnimator = sweepAnimator;
        sweepAnimator.start();
    }

    /**
     * Cancelling ends the current sweep, and the listener then starts the fade-out.
     */
    public void stopAnimation() {
        running = false;
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
    }

    /**
     * Called on a worker thread at the start of each sweep, so it must not touch the view.
     */
    void onAnimationStarted() {
    }

    /**
     * Called on the UI thread when a sweep ends, right before followUpAnimator is started.
     */
    void onAnimationFinished() {
        if (running) {
            // Reuses the one sweep animator, which runs again from -width.
            followUpAnimator = sweepAnimator;
        } else {
            // Fades from the current alpha, so the view does not jump back to full opacity first.
            followUpAnimator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f).setDuration(FADE_DURATION);
        }
    }
}
