/*
 * Cancel handler for the battery level dialog that does nothing, so the stored level stays as it
 * was and the dialog just closes.
 */
package com.quavatra.android.beam.route;

import android.content.DialogInterface;

class BatteryDialogCancelListener implements DialogInterface.OnClickListener {

    final BatteryLevelDialog dialog;

    BatteryDialogCancelListener(BatteryLevelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
