/*
 * Turns pull-down and push-up drags into live resizing of the filter panel, the trip list and the
 * fade overlay, and settles the panel open or closed when the gesture ends. All three callbacks do
 * nothing while no trips are loaded or a refresh is running. The drag callbacks store the current
 * panel height and drag distance in fragment fields. onPullStateChanged reads those fields and
 * then resets the distances.
 */
package com.quavatra.android.beam.route;

import android.view.View;

import com.quavatra.android.beam.ui.DrawerAction;
import com.quavatra.android.beam.ui.PullStateListener;

class RoutePullListener implements PullStateListener{

    private final RouteTripSelectionFragment fragment;

    RoutePullListener(RouteTripSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDown(float pullDistance) {
        if (fragment.trips != null && !fragment.refreshing) {
            if (!fragment.routeOptionsView.isExpanded()) {
                // Opacity grows linearly with the drag: with a 200 px opened height, a 100 px pull
                // gives alpha 0.5.
                float alpha = pullDistance / fragment.optionsOpenedHeight;
                fragment.fadeView.setAlpha(alpha);
                fragment.fadeView.setVisibility(View.VISIBLE);
                int panelHeight = (int) pullDistance;
                // At or below the closed height the views are left alone, and only the closed
                // height is recorded as the start height for the settle animation.
                if (panelHeight > fragment.optionsClosedHeight) {
                    fragment.currentPanelHeight = panelHeight;
                    fragment.routeOptionsView.setHeight(panelHeight);
                    fragment.tripSelectionView.setHeight(panelHeight);
                    fragment.pullDownDistance = pullDistance;
                } else {
                    fragment.currentPanelHeight = fragment.optionsClosedHeight;
                }
            }
        }
    }

    @Override
    public void onPushUp(float pullDistance) {
        if (fragment.trips != null && !fragment.refreshing) {
            if (fragment.routeOptionsView.isExpanded()) {
                // pullDistance is negative while pushing up, so the panel shrinks from the opened
                // height: with 200 px opened, a -50 px push gives height 150 and alpha 0.75.
                float alpha = 1 - Math.abs(pullDistance / fragment.optionsOpenedHeight);
                fragment.fadeView.setAlpha(alpha);
                int panelHeight = (int) (fragment.optionsOpenedHeight + pullDistance);
                if (panelHeight > fragment.optionsClosedHeight) {
                    fragment.currentPanelHeight = panelHeight;
                    fragment.routeOptionsView.setHeight(panelHeight);
                    fragment.tripSelectionView.setHeight(panelHeight);
                    // Stored as a positive value so the release check can compare it with the same
                    // threshold as pulls.
                    fragment.pushUpDistance = -pullDistance;
                } else {
                    fragment.currentPanelHeight = fragment.optionsClosedHeight;
                }
            }
        }
    }

    @Override
    public void onPullStateChanged(DrawerAction state) {
        if (fragment.trips != null && !fragment.refreshing) {
            switch (state) {
            case OPEN:
                if (!fragment.routeOptionsView.isExpanded()) {
                    fragment.openFilterPanel(false, null);
                }
                break;
            case CLOSE:
                if (fragment.routeOptionsView.isExpanded()) {
                    fragment.closeFilterPanel(false, null);
                }
                break;
            case CANCEL:
                // A released drag toggles the panel only past 55% of the opened height: with 200
                // px opened, more than 110 px flips it, and shorter drags animate back to the
                // previous state.
                if (fragment.routeOptionsView.isExpanded()
                        && fragment.pushUpDistance > fragment.optionsOpenedHeight * .55) {
                    fragment.closeFilterPanel(true, fragment.currentPanelHeight);
                } else if (!fragment.routeOptionsView.isExpanded()
                        && fragment.pullDownDistance > fragment.optionsOpenedHeight * .55) {
                    fragment.openFilterPanel(true, fragment.currentPanelHeight);
                } else if (fragment.routeOptionsView.isExpanded()) {
                    fragment.openFilterPanel(true, fragment.currentPanelHeight);
                } else {
                    fragment.closeFilterPanel(true, fragment.currentPanelHeight);
                }
                break;
            }
            // Cleared so the next gesture's threshold test does not see distances left from this
            // one.
            fragment.pullDownDistance = 0;
            fragment.pushUpDistance = 0;
        }
    }

}
