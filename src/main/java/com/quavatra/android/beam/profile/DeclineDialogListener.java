/*
 * Handles the "Stimme nicht zu" button of PayUnityFragment's direct-debit consent dialog by
 * removing that fragment through EventDispatcher, so declining closes the payment screen.
 */
package com.quavatra.android.beam.profile;

import android.content.DialogInterface;

import com.quavatra.android.beam.common.EventDispatcher;

class DeclineDialogListener implements DialogInterface.OnClickListener {
    final PayUnityFragment fragment;

    DeclineDialogListener(PayUnityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventDispatcher.removeItem(fragment);
    }
}
