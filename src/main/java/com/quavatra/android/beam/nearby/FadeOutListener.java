/*
 * Animation listener that reacts only to the end of an animation, hiding the root fragment's
 * selection fade view so the overlay no longer sits over the map.
 */
package com.quavatra.android.beam.nearby;

import android.animation.Animator;
import android.view.View;

class FadeOutListener implements Animator.AnimatorListener {

  final NearbyRootFragment fragment;

  FadeOutListener(NearbyRootFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    fragment.selectionFadeView.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }
}
