package com.quavatra.android.beam.route.ui;

import android.view.View;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.Screen;

/** Shows the route screen when the user clicks the description, if enabled. */
class RouteDescriptionClickListener implements View.OnClickListener {
    final RouteDescriptionView owner;

    RouteDescriptionClickListener(final RouteDescriptionView owner) {
        this.owner = owner;
    }

    @Override 
    public void onClick(final View view) {
        // Clicks do nothing while the owner has route navigation turned off.
        if (owner.clickLeadsToRoute) {
            EventDispatcher.showScreen(Screen.ROUTE);
        }
    }
}
