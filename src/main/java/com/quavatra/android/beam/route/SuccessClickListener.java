/*
 * Handles taps on the booking result screen by view id. The continue button either goes straight
 * to the mobility screen or first saves the trip, and the new-route button opens the route screen.
 */
package com.quavatra.android.beam.route;

import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.Screen;

class SuccessClickListener implements View.OnClickListener {

    final RouteTicketsSuccessFragment fragment;

    SuccessClickListener(RouteTicketsSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ft_smile_route_tickets_success_go_tv:
                // On SUCCESS it goes to the mobility screen directly; any other status runs
                // BookingSaveTask, which saves the trip and then shows that screen.
                switch (fragment.bookingStatus) {
                    case SUCCESS:
                        EventDispatcher.showScreen(Screen.MOBILITY);
                        // The returns in both inner branches keep control from falling through
                        // into the new-route case below.
                        return;

                    default:
                        new BookingSaveTask(fragment).execute();
                        return;
                }
            case R.id.ft_smile_route_tickets_new_route_tv:
                EventDispatcher.showScreen(Screen.ROUTE);
                break;
        }
    }
}
