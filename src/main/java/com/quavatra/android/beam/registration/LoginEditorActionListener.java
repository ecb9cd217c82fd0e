/*
 * Starts a login when the password field's keyboard action fires with the expected action id.
 */
package com.quavatra.android.beam.registration;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginFragment fragment;

    LoginEditorActionListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // custom IME action id of the password field
        if (actionId == 52231) {
            fragment.attemptLogin();
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still runs
        // after the login attempt.
        return false;
    }
}
