/*
 * Fills the login form from the dev user list. Picking an entry copies its text into the email
 * field and puts a fixed password into the password field.
 */
package com.quavatra.android.beam.registration;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class DevUserSpinnerListener implements AdapterView.OnItemSelectedListener {
    final LoginFragment fragment;
    final ArrayAdapter adapter;

    DevUserSpinnerListener(LoginFragment fragment, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Position 0 is skipped, so the first list entry never fills the form; the Spinner's first
        // selection event at position 0 leaves the fields as they are.
        if (pos > 0) {
            fragment.emailField.setText(((CharSequence) adapter.getItem(pos)).toString());
            fragment.passwordField.setText("DEV_USER_PASSWORD");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
