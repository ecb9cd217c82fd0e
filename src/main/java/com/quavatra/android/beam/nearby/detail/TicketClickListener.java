/*
 * Opens the ticket list for the WL provider at the stop when the ticket button row from
 * StopDetailFragment is clicked, dispatching a new TicketsListFragment through EventDispatcher.
 */
package com.quavatra.android.beam.nearby.detail;

import android.view.View;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.ticket.TicketsListFragment;

class TicketClickListener implements View.OnClickListener {

  final StopDetailFragment owner;

  TicketClickListener(StopDetailFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View v) {
    // The owner's location is read at click time, and the last three arguments are passed as null.
    EventDispatcher.selectItem(TicketsListFragment.newInstance(MobilityProvider.WL,
                                                               owner.getPoiLocation(),
                                                               "PoiDetailTabFragment",
                                                               null,
                                                               null,
                                                               null));
  }
}
