/*
 * Shows the price and order number of a ticket notification passed in the
 * extra_ticket_notification intent extra, and wires the confirm button to
 * TaxiPriceConfirmClickListener. Without that extra the activity finishes straight away. ticket
 * and progressDialog are package fields shared with the listener and its response handler.
 */
package com.quavatra.android.beam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.quavatra.android.beam.common.TripFormatUtil;
import com.quavatra.brivel.json.smile.TicketNotification;

public class TaxiPriceConfirmationActivity extends Activity {
	
	TicketNotification ticket;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ft_smile_taxi_price_confirmation_activity);
		
		if (getIntent().hasExtra("extra_ticket_notification")) {
			ticket = (TicketNotification)getIntent().getSerializableExtra("extra_ticket_notification");
		} else {
			finish();
			// Returning skips the view setup below, which would dereference the null ticket.
			return;
		}
		
		((TextView)findViewById(R.id.ft_smile_taxi_price_confirmation_price_tv)).setText(TripFormatUtil.formatPrice(ticket.getNotification().getPrice()));
		((TextView)findViewById(R.id.ft_smile_taxi_price_confirmation_ordernr_tv)).setText("Auftragsnummer: " + ticket.getNotification().getTicketId());
		((TextView)findViewById(R.id.ft_smile_taxi_price_confirmation_confirm_btn)).setOnClickListener(new TaxiPriceConfirmClickListener(this));
	}

	final void setLoading(boolean isLoading) {
    	// Does nothing until a handler has assigned progressDialog; true shows the dialog and
    	// false dismisses it.
    	if (progressDialog != null) {
    		if (isLoading) {
    			progressDialog.show();
    		} else {
    			progressDialog.dismiss();
    		}
    	}
    }
}
