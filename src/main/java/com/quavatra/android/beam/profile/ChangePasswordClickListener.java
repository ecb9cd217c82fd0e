/*
 * Checks the three password fields of ChangePasswordFragment when its button is clicked and, if
 * they pass, posts a password change to the server. The checks run in a fixed order: old, new,
 * then repeat. The first field that fails is shaken, a repeat mismatch also shows a toast, and no
 * request is sent. When all pass, it hides the keyboard and hands the reply to
 * PasswordUpdateCallback, which reaches the fragment through this listener's field.
 */
package com.quavatra.android.beam.profile;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.util.StringUtils;
import com.quavatra.brivel.json.response.JsonResponseRoot;

class ChangePasswordClickListener implements View.OnClickListener {
    /**
     * PasswordUpdateCallback reaches the fragment through this field to drive the progress dialog
     * and close the screen.
     */
    final ChangePasswordFragment fragment;

    ChangePasswordClickListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Read before validation, but the customer id is used only in the request URL, after every
        // check passes.
        final String customerId = CustomerPrefs.getCustomer(fragment.getActivity()).getId();
        String oldPassword = fragment.oldPasswordField.getText().toString();
        String newPassword = fragment.newPasswordField.getText().toString();
        String repeatNewPassword = fragment.repeatPasswordField.getText().toString();

        // The checks test length only, so a field holding just spaces counts as filled.
        if (oldPassword.length() > 0) {
            if (newPassword.length() > 0) {
                // Exact string comparison, so "abc" and "abc " do not match and take the else
                // branch.
                if (oldPassword.length() > 0 && newPassword.equals(repeatNewPassword)) {
                    InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // Closes the soft keyboard opened by the focused field before the request
                    // starts.
                    imm.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);

                    // Each parameter is URL-encoded and the body is the empty JSON object, so all
                    // values travel in the query string. The new password is handed to the
                    // callback so it can be stored once the server confirms.
                    new ServerRequest(fragment.getActivity(), new FixedUrlProvider(
                            "customer/updatePassword?customerId=" + StringUtils.urlEncode(customerId) + "&customerPwdOld="
                                    + StringUtils.urlEncode(oldPassword) + "&customerPwdNew="
                                    + StringUtils.urlEncode(newPassword), "updatePassword"))
                            .postJson(new PasswordUpdateCallback(this, JsonResponseRoot.class, newPassword), "{}");

                } else {
                    Toast.makeText(fragment.getActivity(), R.string.registration_passwords_dont_match, Toast.LENGTH_LONG).show();
                    fragment.repeatPasswordField.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake));
                }
            } else {
                fragment.newPasswordField.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake));
            }
        } else {
            fragment.oldPasswordField.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake));
        }
    }
}
