/*
 * Handles the ticket request of the sync chain: it keeps the ticket list from an OK response and
 * passes it, or null, to the active-routes step.
 */
package com.quavatra.android.beam.service;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;
import com.quavatra.brivel.json.smile.Customer;
import com.google.gson.JsonSyntaxException;

import java.util.List;

class TicketsResponseHandler extends JsonResponseCallback {
	final SyncService service;
	final Customer customer;

	private List<JsonResponseTicket> tickets;

	TicketsResponseHandler(SyncService service, Class responseClass,
			Customer customer) {
		super(responseClass);

		this.service = service;
		this.customer = customer;
	}

	/**
	 * Left empty, so the base class's onStart is not run.
	 */
	@Override
	public void onStart() {

	}

	@Override
	public void onError(Exception e) {
		// A failed request passes null, which makes requestActiveRoutes end the sync.
		this.service.requestActiveRoutes(this.customer, null);
	}

	@Override
	protected void onParsed(JsonResponseRoot root) {
		try {
			// Tickets are kept only when the message code equals OK; any other code leaves the
			// field null.
			if (root != null
					&& root.getMessage() != null
					&& root.getMessage().getMessageCode() == EnumResponseMessage.OK
							.getCode()) {
				this.tickets = root.getData().getTickets().getTicket();
			}
		} catch (JsonSyntaxException e) {
			Logger.error("JsonDefaultServerRequestHandler",
					"could not parse json", e);
		}
	}

	@Override
	public void onData(JsonResponseData data,
			JsonResponseMessage responseMessage) {
		this.service.requestActiveRoutes(this.customer, this.tickets);
	}
}
