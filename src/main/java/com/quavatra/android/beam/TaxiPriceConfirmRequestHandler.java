/*
 * Callback for the taxi price confirmation post. The field named activity holds the click
 * listener, so the activity is reached as activity.activity. onStart creates and shows a progress
 * dialog, and onData toasts success or the server's message. onError logs and toasts the default
 * failure text. onFinish hides the dialog and closes the activity.
 */
package com.quavatra.android.beam;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;

class TaxiPriceConfirmRequestHandler extends JsonResponseCallback {
	
	final TaxiPriceConfirmClickListener activity;

	TaxiPriceConfirmRequestHandler(TaxiPriceConfirmClickListener activity, Class klass) {
		super(klass);
		this.activity = activity;
	}
	

	@Override
	public void onStart() {
		activity.activity.progressDialog = new ProgressDialog(activity.activity);
		activity.activity.progressDialog.setTitle("Bestätige...");
		activity.activity.progressDialog.setMessage(activity.activity.getString(R.string.ft_smile_please_wait));
		
		// setLoading shows the dialog only because it was assigned just above; it skips a null
		// dialog.
		activity.activity.setLoading(true);

	}

	@Override
	public void onError(Exception exception) {
		Logger.error("JsonDefaultServerRequestHandler", "could not confirm taxi price", exception);
		showError(null);
	}
	
	@Override
	public void onData(JsonResponseData data, JsonResponseMessage message) {
		if (EnumResponseMessage.fromCode(message.getMessageCode()) == EnumResponseMessage.OK) {
			Toast.makeText(activity.activity, R.string.ft_smile_taxi_price_confirmation_success_msg, Toast.LENGTH_LONG).show();
	
		} else {
			// The server's message value is shown when present; a null or empty value falls back
			// to the generic failure text in showError.
			showError(message.getValue());
		}
	}
	
	@Override
	public void onFinish() {
		activity.activity.setLoading(false);
		// The activity is closed here regardless of which toast was shown.
		activity.activity.finish();
	}
	
	private void showError(String msg) {
		if (msg == null || msg.isEmpty()) {
			Toast.makeText(activity.activity, R.string.ft_smile_taxi_price_confirmation_failed_msg, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity.activity, msg, Toast.LENGTH_LONG).show();
		}
	}

}
