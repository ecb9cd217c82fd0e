/*
 * Handles clicks in RouteTicketsFragment: the terms text opens the partner terms URL in a viewer,
 * and the go button either moves on or asks for the terms to be accepted; other views are ignored.
 */
package com.quavatra.android.beam.route;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.TicketUtil;

class RouteTicketsClickListener implements View.OnClickListener {

  final RouteTicketsFragment fragment;

  RouteTicketsClickListener(RouteTicketsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
    case R.id.ft_smile_agb_checkbox_tv:

      Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getActivity().getString(R.string.ft_smile_legal_partner_agbs_url)));
      fragment.startActivity(mIntent);
      break;

    case R.id.ft_smile_route_tickets_go_tv:
      // Once the terms are accepted, ship trips go to the TwinCityLiner ticket screen instead of
      // being booked here.
      if (fragment.agbCheckbox.isAccepted()) {
        if (TicketUtil.hasShip(fragment.trip)) {
          EventDispatcher.selectItem(TwinCityLinerTicketFragment.newInstance(fragment.trip));
        } else {
          fragment.startBooking();
        }
      }
      else {
        // The scroll target is the adapter's item count, one past its last index, so the list
        // moves to its end before the toast appears.
        fragment.ticketList.smoothScrollToPosition(fragment.ticketAdapter.getCount());
        Toast toast = Toast.makeText(fragment.getActivity(), R.string.ft_smile_legal_please_accept_agbs, Toast.LENGTH_LONG);
        toast.show();
      }
      break;
    }

  }

}
