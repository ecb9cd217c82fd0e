/*
 * Reacts to a click on the sort container of StopDetailFragment: it spins the owner's sortIcon a
 * half turn, then switches the sort mode and rebuilds the rows so the list shows the new order.
 */
package com.quavatra.android.beam.nearby.detail;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class SortToggleListener implements View.OnClickListener {

  final StopDetailFragment owner;

  SortToggleListener(StopDetailFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View v) {
    // Rotates from 0 to 180 degrees about the icon's center over 300 ms; fill-after keeps the end
    // pose, and each click starts again from 0.
    RotateAnimation anim = new RotateAnimation(0.0f,
                                               180.0f,
                                               Animation.RELATIVE_TO_SELF,
                                               0.5f,
                                               Animation.RELATIVE_TO_SELF,
                                               0.5f);
    anim.setInterpolator(new LinearInterpolator());
    anim.setDuration(300);
    anim.setFillEnabled(true);
    anim.setFillAfter(true);
    owner.sortIcon.setAnimation(anim);

    owner.toggleSortMode();
    owner.rebuildRows();
  }
}
