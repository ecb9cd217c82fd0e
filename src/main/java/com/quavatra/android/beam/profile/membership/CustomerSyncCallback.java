/*
 * Reacts to the re-login that follows a successful card update, showing sync progress in the
 * fragment's existing dialog and rebuilding the card list once the customer is logged in again.
 */
package com.quavatra.android.beam.profile.membership;

import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerLoginListener;
import com.quavatra.android.beam.common.ErrorMessages;
import com.quavatra.brivel.json.smile.Customer;

class CustomerSyncCallback implements CustomerLoginListener {

    final CardUpdateRequestHandler handler;

    CustomerSyncCallback(CardUpdateRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(String message, Exception e) {
        // With an exception, the toast text is built from it with the default request-error string
        // passed along; without one, the generic sync-failed message is shown.
        if (e != null) {
            Toast.makeText(
                    handler.fragment.getActivity(),
                    ErrorMessages.errorMessage(handler.fragment.getActivity(), e, handler.fragment.getString(R.string.ft_smile_request_error_default)),
                    Toast.LENGTH_LONG
            ).show();
        } else {
            Toast.makeText(
                    handler.fragment.getActivity(),
                    handler.fragment.getString(R.string.ft_smile_error_user_sync_failed),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    @Override
    public void onLoggedIn(Customer customer) {
        handler.fragment.rebuildList();
    }

    @Override
    public void onStarted() {
        // This needs the dialog created by CardUpdateRequestHandler.onStart, which it only
        // retitles and never recreates.
        handler.fragment.progressDialog.setTitle("Synchronisiere..");
        handler.fragment.setLoadingVisible(true);
    }

    @Override
    public void onFinished() {
        handler.fragment.setLoadingVisible(false);
    }
}
