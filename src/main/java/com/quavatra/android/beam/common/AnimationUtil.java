/*
 * Slides a view down by its bottom coordinate while fading it out, or moves it back to its resting
 * position at full opacity. With animated false the duration is 0, so the change applies at once.
 */
package com.quavatra.android.beam.common;

import android.animation.TimeInterpolator;
import android.view.View;

public class AnimationUtil {

  public static void hide( View view, int duration, TimeInterpolator interpolator, boolean animated ) {
    view.animate()
      .translationY( view.getBottom() )
      .alpha( 0 )
      .setDuration( animated ? duration : 0 )
      .setInterpolator( interpolator )
      .start();
  }

  public static void show( View view, int duration, TimeInterpolator interpolator, boolean animated ) {
    view.animate()
      .translationY( 0 )
      .alpha( 1 )
      .setDuration( animated ? duration : 0 )
      .setInterpolator( interpolator )
      .start();
  }
}
