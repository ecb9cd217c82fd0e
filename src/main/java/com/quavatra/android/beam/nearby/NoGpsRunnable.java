/*
 * Delayed task that asks the root fragment to show its no-GPS error when it runs.
 */
package com.quavatra.android.beam.nearby;

class NoGpsRunnable implements Runnable {

  final NearbyRootFragment fragment;

  NoGpsRunnable(NearbyRootFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.showNoGpsError();
  }
}
