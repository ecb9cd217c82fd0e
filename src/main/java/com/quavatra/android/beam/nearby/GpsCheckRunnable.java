/*
 * Runs the fragment's checkGpsFix when its Handler posts this with a delay.
 */
package com.quavatra.android.beam.nearby;

class GpsCheckRunnable implements Runnable {

    final NearbyListFragment owner;

    GpsCheckRunnable(NearbyListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.checkGpsFix();
    }
}
