/*
 * Clears the fragment's runningAnimator when the code zoom animation ends or is cancelled, so a
 * later expandQrCode finds null and has nothing to cancel.
 */
package com.quavatra.android.beam.ticket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationClearListener extends AnimatorListenerAdapter {
  final TicketDetailOEBBFragment fragment;

  AnimationClearListener(TicketDetailOEBBFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    fragment.runningAnimator = null;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    fragment.runningAnimator = null;
  }
}
