/*
 * Animation that shrinks a view's height from its starting value toward zero, following the
 * animation's interpolated time. It is used to collapse a history row before
 * RemoveAnimationListener removes it.
 */
package com.quavatra.android.beam.screen;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ShrinkAnimation extends Animation {

    final RouteSearchFragment fragment;
    final int startHeight;
    final View view;

    ShrinkAnimation(RouteSearchFragment routeSearchFragment, int i, View v) {
        fragment = routeSearchFragment;
        startHeight = i;
        view = v;
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // A start height of 120 px at time 0.25 gives 90 px. At the end the value is 0, which is
        // not applied, so the row keeps its last positive height until the listener restores it.
        final int newHeight = (int) (startHeight * (1 - interpolatedTime));
        if (newHeight > 0) {
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }
    }
}
