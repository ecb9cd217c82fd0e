package com.quavatra.android.beam.ticket;

import com.quavatra.android.beam.net.BaseJsonResponseHandler;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.mapper.JsonToDtoMapper;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;

/**
 * Handles the quickpriceinfo reply: the provider's offers (data.tickets.ticket, the shape that
 * priceinfo and the ticket sync read) become the ticket list's rows. An error or an answer
 * without tickets leaves the list empty.
 */
class QuickPriceInfoCallback extends BaseJsonResponseHandler {

	final TicketsListFragment fragment;

	QuickPriceInfoCallback(TicketsListFragment fragment, Class responseClass) {
		super(responseClass);
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.setLoadingVisible(true);
	}

	@Override
	public void onError(Exception e) {
		Logger.error(logTag, "Exception while loading the ticket offers", e);
		// An error still shows the list, so the empty view appears for the empty list.
		showTickets();
	}

	@Override
	public void onData(JsonResponseData data, JsonResponseMessage message) {
		if (EnumResponseMessage.fromCode(message.getMessageCode()) == EnumResponseMessage.OK && data != null && data.getTickets() != null
				&& data.getTickets().getTicket() != null) {
			// Replaces the empty list set in onActivityCreated. Otherwise that empty list stays.
			fragment.tickets = JsonToDtoMapper.mapTickets(data.getTickets().getTicket());
		}
		showTickets();
	}

	private void showTickets() {
		// The view may be gone when the reply arrives, and fragment.showTickets needs it.
		if (fragment.getView() != null) {
			fragment.showTickets();
		}
	}

	@Override
	public void onFinish() {
		fragment.setLoadingVisible(false);
	}
}
