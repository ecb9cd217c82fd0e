/*
 * Handles the server answer to a registration POST. onStart builds the progress dialog on the
 * fragment and shows it, and onFinish hides it. An OK code flags the profile wizard and swaps in a
 * login screen that logs in with the registered email and password. Any other code shows the
 * server's message or a generic failure, and a request error also shows the generic failure.
 */
package com.quavatra.android.beam.registration;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.google.gson.JsonSyntaxException;

class RegisterRequestHandler extends JsonResponseCallback {
    final RegisterFragment fragment;
    /**
     * Kept so the credentials can be handed to LoginFragment.newInstance for the login that
     * follows.
     */
    final String email;
    final String password;

    RegisterRequestHandler(RegisterFragment fragment, Class<?> responseClass, String email, String password) {
        super(responseClass);
        this.fragment = fragment;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onStart() {
        // Must run before setLoadingVisible, which shows and dismisses this dialog.
        fragment.progressDialog = new ProgressDialog(fragment.activity);
        fragment.progressDialog.setTitle(fragment.getActivity().getString(R.string.ft_smile_register_registering_dialog_title));
        fragment.progressDialog.setMessage(fragment.getActivity().getString(R.string.ft_smile_please_wait));
        fragment.setLoadingVisible(true);
    }

    @Override
    public void onData(JsonResponseData data, JsonResponseMessage msg) {
        try {
            if (EnumResponseMessage.fromCode(msg.getMessageCode()) == EnumResponseMessage.OK) {
                // flag prefs that wizard should be shown for user
                CustomerPrefs.setShowCreateProfileWizard(fragment.getActivity(), true);
                // The new login fragment replaces the form and goes onto the back stack, and its
                // login runs with isRegistration true.
                fragment.activity.replaceFragment(LoginFragment.newInstance(email, password));
            } else {
                showServerFailure(msg);
            }
        } catch (JsonSyntaxException e) {
            // Parse errors are only logged, and no toast is shown.
            Logger.error("JsonDefaultServerRequestHandler", "could not parse json", e);
        }
    }

    private void showServerFailure(JsonResponseMessage msg) {
        if (msg.getValue() != null) {
            // show server error msg
            Toast.makeText(fragment.activity, msg.getValue(), Toast.LENGTH_LONG).show();
        } else {
            showRegistrationFailure();
        }
    }

    private void showRegistrationFailure() {
        Toast.makeText(fragment.activity, R.string.ft_smile_register_registration_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(Exception error) {
        showRegistrationFailure();
    }

    @Override
    public void onFinish() {
        // super.onFinish runs first, and then the dialog is hidden.
        super.onFinish();
        fragment.setLoadingVisible(false);
    }
}
