/*
 * Opens the rent-time picker when the duration row of QuickBookingTicketDetailFragment is tapped,
 * seeding it with the ticket's duration_hours attribute and the start time currently held by
 * CurrentTime.
 */
package com.quavatra.android.beam.ticket;

import android.view.View;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.enums.TimeRange;
import com.quavatra.android.beam.state.CurrentTime;

class DurationClickListener implements View.OnClickListener {

	final QuickBookingTicketDetailFragment fragment;
	DurationClickListener(QuickBookingTicketDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// this.fragment is the owning detail screen and the local fragment is the new picker; the
		// cast requires duration_hours to be stored as an Integer.
		RentTimePickerFragment fragment = RentTimePickerFragment.newInstance(
				TimeRange.fromHours((Integer)this.fragment.ticket.getAttributes().get("duration_hours")),
				CurrentTime.getNow());
		EventDispatcher.selectItem(fragment);
	}
}
