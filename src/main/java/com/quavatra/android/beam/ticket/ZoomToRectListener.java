/*
 * On click, animates the owner fragment's bigQrContainer to the rect's left and top and to the
 * given scale over 300 ms. At the same time it shows contentContainer with the same duration and
 * interpolator. The started set is stored in owner.runningAnimator, so the next click cancels it
 * first.
 */
package com.quavatra.android.beam.ticket;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;

import com.quavatra.android.beam.common.AnimationUtil;

class ZoomToRectListener implements View.OnClickListener {

  final TicketDetailOEBBFragment owner;
  final Rect rect;
  final float scale;
  final View view;

  ZoomToRectListener( TicketDetailOEBBFragment owner, Rect rect, float scale, View view ) {
    this.owner = owner;
    this.rect = rect;
    this.scale = scale;
    this.view = view;
  }

  @Override
  public void onClick( View view ) {
    // Cancelling first keeps two animator sets from driving the same position and scale properties
    // at once.
    if( owner.runningAnimator != null ) {
      owner.runningAnimator.cancel();
    }
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play( ObjectAnimator.ofFloat( owner.bigQrContainer, View.X, rect.left ) )
      .with( ObjectAnimator.ofFloat( owner.bigQrContainer, View.Y, rect.top ) )
      .with( ObjectAnimator.ofFloat( owner.bigQrContainer, View.SCALE_X, scale ) )
      .with( ObjectAnimator.ofFloat( owner.bigQrContainer, View.SCALE_Y, scale ) );
    animatorSet.setDuration( 300 );
    animatorSet.setInterpolator( TicketDetailOEBBFragment.interpolator );
    animatorSet.addListener( new TicketDetailAnimatorListener( this ) );
    animatorSet.start();
    AnimationUtil.show( owner.contentContainer, 300, TicketDetailOEBBFragment.interpolator, true );
    owner.runningAnimator = animatorSet;
  }
}
