/*
 * Carries a show-or-hide flag so that a delayed Handler post can later apply it to the fragment's
 * loading overlay.
 */
package com.quavatra.android.beam.route;

class DelayedRefreshRunnable implements Runnable {

    private final RouteTripSelectionFragment fragment;
    private final boolean visible;

    DelayedRefreshRunnable(RouteTripSelectionFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        fragment.setLoadingVisible(visible);
    }

}
