/*
 * Starts the fragment's two KnightRider views on every global layout pass, skipping any that is
 * null or already running, so views stopped in onPause start again on the next layout while the
 * fragment's view exists.
 */
package com.quavatra.android.beam.ticket;

import android.view.ViewTreeObserver;

class KnightRiderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final TicketDetailOEBBFragment fragment;

  KnightRiderLayoutListener(TicketDetailOEBBFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onGlobalLayout() {
    /*
     * nothing to do once the view is gone
     */
    if (fragment.getView() == null) {
      return;
    }

    if (fragment.movingViewSmall != null && !fragment.movingViewSmall.isRunning()) {
      fragment.movingViewSmall.start();
    }
    if (fragment.movingViewBig != null && !fragment.movingViewBig.isRunning()) {
      fragment.movingViewBig.start();
    }
  }
}
