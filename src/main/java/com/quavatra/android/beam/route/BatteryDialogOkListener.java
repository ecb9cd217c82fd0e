/*
 * Handles OK in the battery level dialog. It stores the seek bar's progress as the battery level
 * in RouteState and then makes the target fragment redraw. The cast expects the target set by
 * RouteRootClickListener.
 */
package com.quavatra.android.beam.route;

import android.content.DialogInterface;

import com.quavatra.android.beam.state.RouteState;

class BatteryDialogOkListener implements DialogInterface.OnClickListener {

    final BatteryLevelDialog dialog;

    BatteryDialogOkListener(BatteryLevelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        RouteState.setBatteryLevel(this.dialog.getActivity(), this.dialog.levelBar.getProgress());
        ((RouteRootFragment) this.dialog.getTargetFragment()).refreshViews();
    }
}
