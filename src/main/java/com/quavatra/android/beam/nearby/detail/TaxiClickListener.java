/*
 * Forwards clicks on the taxi button row to the owning fragment's addCallButton, which starts the
 * booking.
 */
package com.quavatra.android.beam.nearby.detail;

import android.view.View;

class TaxiClickListener implements View.OnClickListener {

  final TaxiBookingFragment owner;

  TaxiClickListener(TaxiBookingFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View v) {
    owner.addCallButton();
  }
}
