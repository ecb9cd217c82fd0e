/*
 * Receives the outcome of the re-login that SyncCustomerRequestHandler starts after a successful
 * card update, reaching the AddMembershipFragment through owner.owner. onStarted and onFinished
 * drive the fragment's progress dialog, and errors become a toast. A successful login hides the
 * keyboard and leaves the screen.
 */
package com.quavatra.android.beam.profile.membership;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerLoginListener;
import com.quavatra.brivel.json.smile.Customer;

class SyncCustomerCallback implements CustomerLoginListener {

	final SyncCustomerRequestHandler owner;

	SyncCustomerCallback(SyncCustomerRequestHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onError(String msg, Exception ex) {
		// Displaying error message as toast
		if (owner.owner.isAdded()) {
			Toast.makeText(owner.owner.getActivity(), msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onLoggedIn(Customer customer) {
		// Notify successful login, we can go back to profile
		// We hide keyboard

		InputMethodManager imm = (InputMethodManager) owner.owner.getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(owner.owner.getView().getWindowToken(), 0);

		// MainActivity removes the fragment through its own onItemRemoved; any other host just
		// pops the back stack immediately.
		if (owner.owner.getActivity() instanceof MainActivity) {
			((MainActivity) owner.owner.getActivity()).onItemRemoved(owner.owner);
		} else {
			owner.owner.getActivity().getSupportFragmentManager().popBackStackImmediate();
		}

	}

	@Override
	public void onStarted() {
		// Relies on progressDialog already existing from SyncCustomerRequestHandler.onStart; the
		// dialog is retitled rather than replaced.
		owner.owner.progressDialog.setTitle(owner.owner.getString(R.string.ft_smile_syncing));
		owner.owner.setLoadingVisible(true);
	}

	@Override
	public void onFinished() {
		owner.owner.setLoadingVisible(false);
	}

}
