/*
 * Reacts to each stage of a customer login started by the login fragment. The start builds a
 * non-cancelable progress dialog on the fragment and shows it, the finish hides it, and success
 * opens the main screen. Errors are sorted in order: a server message is shown as is, an exception
 * falls back to offline mode when a customer is stored, and anything else is a plain failure that
 * is worded differently when the login follows a fresh registration.
 */
package com.quavatra.android.beam.registration;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerLoginListener;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.brivel.json.smile.Customer;

class LoginCallback implements CustomerLoginListener {
    final LoginFragment fragment;
    final boolean isRegistration;

    LoginCallback(LoginFragment fragment, boolean isRegistration) {
        this.fragment = fragment;
        this.isRegistration = isRegistration;
    }

    @Override
    public void onLoggedIn(Customer customer) {
        Toast.makeText(fragment.activity, R.string.ft_smile_login_successful, Toast.LENGTH_LONG).show();
        fragment.navigateToMain(false);
    }

    @Override
    public void onStarted() {
        // The dialog is stored on the fragment so that its setLoadingVisible can show and later
        // dismiss this same instance; that call needs the field set first.
        fragment.progressDialog = new ProgressDialog(fragment.activity);
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.setTitle(fragment.getActivity().getString(R.string.ft_smile_login_logging_in_dialog_title));
        fragment.progressDialog.setMessage(fragment.getActivity().getString(R.string.ft_smile_please_wait));
        fragment.setLoadingVisible(true);
    }

    @Override
    public void onFinished() {
        fragment.setLoadingVisible(false);
    }

    @Override
    public void onError(String messageError, Exception error) {
        if (messageError != null) {
            // server returned an error message that we can show
            Toast.makeText(fragment.activity, messageError, Toast.LENGTH_LONG).show();
        } else {
            if (error != null) {
                // the request failed with an exception
                if (CustomerPrefs.hasCustomer()) {
                    // let user continue with offline mode
                    Toast.makeText(fragment.activity, R.string.ft_smile_login_failed_offline_mode, Toast.LENGTH_LONG).show();
                    fragment.navigateToMain(false);
                } else {
                    Toast.makeText(fragment.activity, R.string.ft_smile_login_failed, Toast.LENGTH_LONG).show();
                }
            } else {
                // Reached when neither a message nor an exception came back, for example
                // onError(null, null).
                handleLoginFailure();
            }
        }
    }

    private void handleLoginFailure() {
        // isRegistration is true when the login uses the credentials just sent in a registration,
        // so the toast can say the account was created but the login failed.
        if (isRegistration) {
            fragment.isSearchable();
            Toast.makeText(fragment.activity, R.string.ft_smile_login_registration_success_login_failed, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(fragment.activity, R.string.ft_smile_login_failed, Toast.LENGTH_LONG).show();
        }
    }
}
