/*
 * Handles the server response to the updateCards request sent by AddMembershipFragment.saveCard.
 * On start it creates the fragment's progress dialog. On an OK message code it logs the stored
 * customer in again with its id and password, leaving the rest of the flow to
 * SyncCustomerCallback. Any other code, or an exception, shows a toast and hides the loading
 * state.
 */
package com.quavatra.android.beam.profile.membership;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.ErrorMessages;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.smile.Customer;

class SyncCustomerRequestHandler extends JsonResponseCallback {

	final AddMembershipFragment owner;
	/**
	 * The customer as read from preferences before the update; only its id and password are used,
	 * for the re-login.
	 */
	final Customer customer;

	SyncCustomerRequestHandler(AddMembershipFragment owner, Class clazz, Customer customer) {
		super(clazz);
		this.owner = owner;
		this.customer = customer;
	}

	@Override
	public void onStart() {
		// The fragment's setLoadingVisible calls show on progressDialog, so the dialog must be
		// assigned before that call.
		owner.progressDialog = new ProgressDialog(owner.getActivity());
		owner.progressDialog.setTitle("Speichere...");
		owner.progressDialog.setMessage("Bitte warten...");
		owner.setLoadingVisible(true);
	}

	@Override
	public void onError(Exception ex) {
		Logger.error("JsonDefaultServerRequestHandler", "could not sync customer with server", ex);
		Toast.makeText(owner.getActivity(),
				ErrorMessages.errorMessage(owner.getActivity(), ex, owner.getString(R.string.ft_smile_request_error_default)),
				Toast.LENGTH_LONG).show();
		owner.setLoadingVisible(false);
	}

	@Override
	public void onData(JsonResponseData data, JsonResponseMessage message) {
		if (EnumResponseMessage.fromCode(message.getMessageCode()) == EnumResponseMessage.OK) {

			// Loading is not hidden on this path; hiding is left to the login callback's
			// onFinished.
			CustomerPrefs.login(owner.getActivity(), new SyncCustomerCallback(this), customer.getId(),
					customer.getPwd());

		} else {
			Logger.logError("JsonDefaultServerRequestHandler", "could not sync customer with server");
			Toast.makeText(owner.getActivity(), message.getValue(), Toast.LENGTH_LONG).show();
			owner.setLoadingVisible(false);
		}
	}
}
