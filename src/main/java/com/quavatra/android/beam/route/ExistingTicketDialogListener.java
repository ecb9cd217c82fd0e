/*
 * Handles the two buttons of the existing-ticket dialog. The reuse button applies the existing
 * ticket, and the rebuy button applies the ticket listed after it.
 */
package com.quavatra.android.beam.route;

import android.view.View;

import com.quavatra.android.beam.R;

class ExistingTicketDialogListener implements View.OnClickListener {

    private final RouteTripSelectionFragment fragment;

    ExistingTicketDialogListener(RouteTripSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ft_smile_oebb_ticket_already_used_reuse_btn:
                fragment.applyExistingOebbTicket(true);
                break;
            case R.id.ft_smile_oebb_ticket_already_used_rebuy_btn:
                fragment.applyExistingOebbTicket(false);
                break;
        }
        // Runs for any clicked view, matched or not, so every click closes the non-cancelable
        // dialog.
        fragment.ticketDialog.dismiss();
    }
}
