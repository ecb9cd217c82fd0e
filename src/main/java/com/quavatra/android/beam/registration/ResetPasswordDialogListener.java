/*
 * Handles OK in the forgot-password dialog: non-empty input is sent as the email to reset, and
 * empty input only shows a toast.
 */
package com.quavatra.android.beam.registration;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class ResetPasswordDialogListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;
    final EditText emailField;

    ResetPasswordDialogListener(LoginFragment fragment, EditText emailField) {
        this.fragment = fragment;
        this.emailField = emailField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = emailField.getText().toString();
        // Only emptiness is checked, so input of just spaces is sent; AlertDialog closes the
        // dialog after the click either way.
        if (!text.isEmpty()) {
            fragment.resetPassword(text);
        } else {
            Toast.makeText(fragment.getActivity(), "Bitte gib deine E-Mail Adresse ein.", Toast.LENGTH_LONG).show();
        }
    }
}
