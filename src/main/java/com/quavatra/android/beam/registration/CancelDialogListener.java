/*
 * Handles the cancel button of the forgot-password dialog by doing nothing; AlertDialog closes the
 * dialog by itself after a button click.
 */
package com.quavatra.android.beam.registration;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;

    CancelDialogListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
