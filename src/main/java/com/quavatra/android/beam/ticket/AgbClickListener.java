package com.quavatra.android.beam.ticket;

import android.view.View;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.ui.AgbCheckboxView;

/**
 * Go button of the quick booking screen: books only once the terms box is checked.
 */
class AgbClickListener implements View.OnClickListener {

	final QuickBookingTicketDetailFragment fragment;
	final AgbCheckboxView agbView;

	AgbClickListener(QuickBookingTicketDetailFragment fragment, AgbCheckboxView agbView) {
		this.fragment = fragment;
		this.agbView = agbView;
	}

	@Override
	public void onClick(View v) {
		// Nothing is booked while the box is unchecked. Every tap then scrolls to the box again
		// and repeats the hint.
		if (agbView.isAccepted()) {
			fragment.submitBooking(fragment.quickBookingItem);
		} else {
			// The terms box is the last row, so scrolling to the end shows it.
			fragment.detailList.smoothScrollToPosition(fragment.detailAdapter.getCount());
			Toast.makeText(fragment.getActivity(), R.string.ft_smile_legal_please_accept_agbs, Toast.LENGTH_LONG).show();
		}
	}
}
