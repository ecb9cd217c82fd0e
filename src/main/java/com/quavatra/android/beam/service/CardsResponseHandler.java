/*
 * Continues the sync chain after the forms request: it stores the cards from a response that has
 * data, then asks the service for tickets whether the request succeeded or failed.
 */
package com.quavatra.android.beam.service;

import com.quavatra.android.beam.state.CardCache;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

class CardsResponseHandler extends JsonResponseCallback {
	final SyncService service;
	final Customer customer;

	CardsResponseHandler(SyncService service, Class responseClass,
			Customer customer) {
		super(responseClass);

		this.service = service;
		this.customer = customer;
	}

	@Override
	protected void onParsed(JsonResponseRoot root) {
		// A response without a data part leaves the cached cards untouched.
		if (root.getData() != null) {
			CardCache.saveCards(this.service,
					root.getData().getCards());
		}
	}

	@Override
	public void onError(Exception e) {
		// A failed forms request does not stop the sync; tickets are still requested.
		this.service.requestTickets(this.customer);
	}

	@Override
	public void onData(JsonResponseData data,
			JsonResponseMessage responseMessage) {
		this.service.requestTickets(this.customer);
	}
}
