/*
 * Negative-button handler for the cancellation confirm dialog: it only dismisses the dialog, so
 * declining sends no request.
 */
package com.quavatra.android.beam.ticket;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final TicketDetailFragment fragment;

    DismissListener(TicketDetailFragment ticketDetailFragment) {
        this.fragment = ticketDetailFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
