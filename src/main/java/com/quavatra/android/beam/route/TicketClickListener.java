/*
 * Click handler for the ship ticket screen. The call button opens the dialer with the configured
 * number. The go text starts booking or saves the trip, depending on the fragment's
 * proceedToTickets flag.
 */
package com.quavatra.android.beam.route;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavatra.android.beam.R;

class TicketClickListener implements View.OnClickListener {
    final TwinCityLinerTicketFragment fragment;

    TicketClickListener(TwinCityLinerTicketFragment twinCityLinerTicketFragment) {
        this.fragment = twinCityLinerTicketFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ft_smile_route_ticket_twincityliner_call_btn:
                // ACTION_DIAL only fills in the number, and the user still places the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.getString(R.string.ft_smile_twincityliner_phonenr)));
                fragment.startActivity(callIntent);
                break;
            case R.id.ft_smile_route_ticket_twincityliner_go_tv:
                if (fragment.proceedToTickets) {
                    fragment.startBooking();
                } else {
                    fragment.saveTrip();
                }
                break;
            default:
                /* do nothing */
                break;
        }
    }
}
