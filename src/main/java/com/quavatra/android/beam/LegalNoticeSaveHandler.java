/*
 * Handles the response of a customer save request started from the legal notice screen. onStart
 * builds the activity's progress dialog and turns progress on, and onFinish turns it off. An OK
 * response code stores the customer given to the constructor in preferences and opens the main
 * activity. Any other code, or an exception, shows an error toast instead. The response data
 * itself is never read.
 */
package com.quavatra.android.beam;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.smile.Customer;

/**
 * Response callback which shows a progress dialog during the
 * save request and stores the customer after a successful
 * completion.
 */
class LegalNoticeSaveHandler extends JsonResponseCallback {

	final LegalNoticeActivity activity;
	final Customer customer;

	LegalNoticeSaveHandler(LegalNoticeActivity activity, Class klass, Customer customer) {
		super(klass);
		this.activity = activity;
		this.customer = customer;
	}
	
	@Override
	public void onStart() {
		// The dialog is assigned to the activity field before setProgressVisible is called below.
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setTitle(activity.getString(R.string.ft_smile_saving));
		activity.progressDialog.setMessage(activity.getString(R.string.ft_smile_please_wait));
		
		activity.setProgressVisible(true);
	}
	
	@Override
	public void onError(Exception exception) {
		showError();
	}
	
	@Override
	public void onData(JsonResponseData data, JsonResponseMessage message) {

		// Any code that fromCode does not map to OK, including one it cannot map at all, takes the
		// error branch.
		EnumResponseMessage msg = EnumResponseMessage.fromCode(message.getMessageCode());

		if (msg == EnumResponseMessage.OK) {
			CustomerPrefs.saveCustomer(activity, customer);
			
			LegalNoticeActivity.openMainActivity(activity);
		} else {
			showError();
		}
	}

	@Override
	public void onFinish() {
		activity.setProgressVisible(false);
	}
	
	private void showError() {
		Toast.makeText(activity, R.string.ft_smile_an_error_occurred, Toast.LENGTH_LONG).show();
	}

}
