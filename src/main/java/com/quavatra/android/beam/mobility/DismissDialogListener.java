/*
 * Negative-button handler of the local-trip confirmation dialog; it only dismisses the dialog and
 * leaves the selected route untouched.
 */
package com.quavatra.android.beam.mobility;

import android.content.DialogInterface;

class DismissDialogListener  implements android.content.DialogInterface.OnClickListener {
    final RouteCancelClickListener clickListener;
    DismissDialogListener(RouteCancelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();

    }
}
