/*
 * Handles the consent button of PayUnityFragment's direct-debit dialog: it only closes the dialog,
 * leaving the payment screen and its token request in place.
 */
package com.quavatra.android.beam.profile;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final PayUnityFragment fragment;

    DismissDialogListener(PayUnityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
