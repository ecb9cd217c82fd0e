/*
 * On a confirm button click, marks the activity's ticket as OK and wraps it as the notification of
 * a request root. It then serialises the request with the shared Gson and posts it to the taxi
 * price confirmation endpoint. The response goes to TaxiPriceConfirmRequestHandler, which receives
 * this listener so it can reach the activity.
 */
package com.quavatra.android.beam;

import android.view.View;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.brivel.json.request.JsonRequestData;
import com.quavatra.brivel.json.request.JsonRequestRoot;
import com.quavatra.brivel.json.response.JsonResponseRoot;

class TaxiPriceConfirmClickListener implements View.OnClickListener {

	final TaxiPriceConfirmationActivity activity;
	
	TaxiPriceConfirmClickListener(TaxiPriceConfirmationActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View v) {

		JsonRequestData data = new JsonRequestData();
		
		// The status is set on the activity's own ticket object before the post, so the ticket
		// stays marked OK whatever the server answers.
		activity.ticket.setStatus("OK");
        data.setNotification(activity.ticket);

        String post = WebserviceConfig.getInstance().getGson().toJson(new JsonRequestRoot(data));

		Logger.debug("TaxiPriceConfirmationActivity", "posting: " + post);
		
		new ServerRequest(this.activity,  new FixedUrlProvider("notify/taxicompany", "taxiPriceConfirmation"))                              
				.postJson(new TaxiPriceConfirmRequestHandler(this, JsonResponseRoot.class), post);
	}

}
