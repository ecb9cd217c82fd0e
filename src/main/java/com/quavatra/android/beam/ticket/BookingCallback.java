/*
 * Carries one quick booking request through its lifecycle: onStart shows a blocking progress
 * dialog held on the fragment, onData or onError reports the outcome, and onFinish dismisses the
 * dialog. The handler works directly on QuickBookingTicketDetailFragment's state, reading its
 * operator and returnFragmentTag and writing its progressDialog field. A successful reply saves
 * the tickets locally before any navigation, and that saving does not depend on the fragment still
 * being added.
 */
package com.quavatra.android.beam.ticket;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.net.BaseJsonResponseHandler;
import com.quavatra.android.beam.net.QuickBookingRequestItem;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.brivel.json.JsonSegment;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;
import com.quavatra.brivel.json.smile.Customer;

/**
 * Handles the quickbooking reply: a quick booking comes back as a route whose first trip holds the
 * booked ticket on its segments (the same shape the active-routes sync stores as quickbooking
 * tickets). Each segment's first ticket is stored, the screen returns to the caller and the booked
 * ticket is shown.
 */
class BookingCallback extends BaseJsonResponseHandler {

	final QuickBookingTicketDetailFragment fragment;
	final QuickBookingRequestItem item;

	/**
	 * responseClass goes to the base handler; item is kept only to name the booking in the error
	 * log.
	 */
	BookingCallback(QuickBookingTicketDetailFragment fragment, Class responseClass, QuickBookingRequestItem item) {
		super(responseClass);
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onStart() {
		// The dialog is stored on the fragment so onFinish can dismiss it; setCancelable(false)
		// keeps it up until then.
		fragment.progressDialog = new ProgressDialog(fragment.getActivity());
		fragment.progressDialog.setTitle(fragment.getString(R.string.ft_smile_dialog_title_please_wait));
		fragment.progressDialog.setMessage(fragment.getString(R.string.ft_smile_tickets_booking_tickets));
		fragment.progressDialog.setCancelable(false);
		fragment.progressDialog.show();
	}

	@Override
	public void onError(Exception e) {
		Logger.error(logTag, "Exception while booking " + item.getTitle(), e);
		showToast(fragment.getString(R.string.ft_smile_ticket_error_while_booking));
	}

	@Override
	public void onData(JsonResponseData data, JsonResponseMessage message) {
		// Any non-OK code ends here. The server's own message text is preferred, with the generic
		// booking error used when that text is null or empty.
		if (EnumResponseMessage.fromCode(message.getMessageCode()) != EnumResponseMessage.OK) {
			if (message.getValue() != null && !message.getValue().isEmpty()) {
				showToast(message.getValue());
			} else {
				showToast(fragment.getString(R.string.ft_smile_ticket_error_while_booking));
			}
			return;
		}

		SmileTicket booked = null;
		// Without a stored customer no ticket is saved, booked stays null, and the generic error
		// toast is shown below.
		Customer customer = CustomerPrefs.getCustomer(fragment.getActivity());
		if (customer != null && data != null && data.getRoute() != null && data.getRoute().getTrips() != null
				&& data.getRoute().getTrips().size() > 0 && data.getRoute().getTrips().get(0).getSegments() != null) {
			for (JsonSegment segment : data.getRoute().getTrips().get(0).getSegments()) {
				// Every segment with tickets saves its first ticket, but only the earliest saved
				// one is opened. For example, if segments 2 and 3 carry tickets, both are saved
				// and segment 2's ticket is shown.
				if (segment.getTickets() != null && segment.getTickets().size() > 0) {
					JsonResponseTicket jsonTicket = segment.getTickets().get(0);
					SmileTicket smileTicket = new SmileTicket(jsonTicket, segment.getLocationFrom(), customer.getId(), fragment.operator);
					smileTicket.save();
					if (booked == null) {
						booked = smileTicket;
					}
				}
			}
		}

		if (booked == null) {
			showToast(fragment.getString(R.string.ft_smile_ticket_error_while_booking));
			return;
		}

		// Back to the screen the booking was started from, then the booked ticket on top of it.
		if (fragment.returnFragmentTag != null) {
			EventDispatcher.showMessage(fragment.returnFragmentTag, 0);
		} else {
			EventDispatcher.removeItem(fragment);
		}
		EventDispatcher.selectItem(TicketDetailFragment.newInstance(booked));
	}

	private void showToast(String text) {
		// Skips the toast when the reply arrives after the fragment has left its activity.
		if (fragment.getActivity() != null && fragment.isAdded()) {
			Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFinish() {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
	}
}
