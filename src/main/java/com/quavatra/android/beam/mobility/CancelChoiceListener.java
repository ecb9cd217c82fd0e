/*
 * Handles both buttons of the cancel dialog shown for routes that are not local trips. The
 * positive button opens the cancellation conditions screen, and any other button closes the route
 * on the server through the list fragment's cancelRoute.
 */
package com.quavatra.android.beam.mobility;

import android.content.DialogInterface;

import com.quavatra.android.beam.common.EventDispatcher;

class CancelChoiceListener  implements android.content.DialogInterface.OnClickListener {
    final RouteCancelClickListener clickListener;
    CancelChoiceListener(RouteCancelClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();

        // The dialog is already dismissed before either branch runs, so neither path has to close
        // it.
        if (arg1 == DialogInterface.BUTTON_POSITIVE) {
            EventDispatcher.selectItem(new StornoRouteConditionsFragment());
        } else {
            clickListener.routeFragment.cancelRoute();
        }
    }

}
