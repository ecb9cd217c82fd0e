/*
 * Reacts to a SmileLoadingView's animation events. On start it notifies the view from a new
 * thread. On end it notifies the view and starts its follow-up animator.
 */
package com.quavatra.android.beam.ui;

import android.animation.Animator;

class LoadingAnimatorListener implements Animator.AnimatorListener {

    final SmileLoadingView view;

    LoadingAnimatorListener(SmileLoadingView view) {
        this.view = view;
    }

    public void onAnimationStart(Animator animation) {
        new Thread(new LoadingRepeatTask(this)).start();

    }

    public void onAnimationEnd(Animator animation) {
        this.view.onAnimationFinished();
        this.view.followUpAnimator.start();
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
