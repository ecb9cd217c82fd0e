/*
 * Handles the answer to a password reset request and closes the progress dialog opened by
 * resetPassword on every outcome. An OK code shows a success toast. Any other code shows the
 * server's text when it is non-empty and a fixed failure text otherwise, and a request error also
 * shows the fixed text.
 */
package com.quavatra.android.beam.registration;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;

class ResetPasswordRequestHandler extends JsonResponseCallback {
    final LoginFragment fragment;
    final ProgressDialog dialog;

    ResetPasswordRequestHandler(LoginFragment fragment, Class<?> responseClass, ProgressDialog dialog) {
        super(responseClass);
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onData(JsonResponseData data, JsonResponseMessage msg) {
        if (EnumResponseMessage.fromCode(msg.getMessageCode()) == EnumResponseMessage.OK) {
            Toast.makeText(fragment.getActivity(), "Ein neues Passwort wurde an deine E-Mail-Adresse geschickt.", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        } else {
            String text = null;
            // A null value and an empty value both leave text null, so showError falls back to the
            // fixed text.
            if (msg.getValue() != null && !msg.getValue().isEmpty()) {
                text = msg.getValue();
            }
            showError(text);
        }
    }

    @Override
    public void onError(Exception error) {
        showError(null);
    }

    private void showError(String msg) {
        Toast.makeText(fragment.getActivity(), msg != null ? msg : "Password konnte nicht zurückgesetzt werden. Bitte versuche es später nochmal.", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}
