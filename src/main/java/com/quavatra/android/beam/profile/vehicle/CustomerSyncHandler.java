/*
 * Callback for the customer sync request that the vehicle list fragment posts after a delete. It
 * shows a saving progress dialog while the request runs and logs failures. When the request
 * finishes, it hides the dialog and reloads the list. It writes the fragment's progressDialog
 * field, which setLoadingVisible then shows or dismisses.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.app.ProgressDialog;

import com.quavatra.android.beam.R;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;

class CustomerSyncHandler extends JsonResponseCallback {


	final VehiclesBaseFragment fragment;

	CustomerSyncHandler(VehiclesBaseFragment fragment, Class responseRoot) {
	    super(responseRoot);
	    this.fragment = fragment;
	}

	@Override
	public void onStart() {
		// A new dialog is created at each request start, and it must exist before
		// setLoadingVisible(true) below calls show on it.
		fragment.progressDialog = new ProgressDialog(fragment.getActivity());
		fragment.progressDialog.setTitle(R.string.ft_smile_saving);
		fragment.progressDialog.setMessage(fragment.getString(R.string.ft_smile_please_wait));
		fragment.setLoadingVisible(true);
	}

	@Override
	public void onData(final JsonResponseData data, final JsonResponseMessage origMessage) {
		// the customer was already stored locally before the request was sent

	}

	@Override
	public void onError(final Exception ex) {
		Logger.error("JsonDefaultServerRequestHandler",
				"could not sync customer with server",
				ex);
	}

	@Override
	public void onFinish() {
		// The list is rebuilt from the locally saved customer, not from the server response.
		fragment.setLoadingVisible(false);
		fragment.loadVehicles();
	}
}
