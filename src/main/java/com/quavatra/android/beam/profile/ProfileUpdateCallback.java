/*
 * Handles the server's reply to ProfileBaseFragment.saveProfile. onStart creates and shows the
 * fragment's progress dialog. onData hides it; on an OK code while the fragment is attached, it
 * logs in again with the saved id and password, passing a ProfileSyncListener built from this
 * callback, and otherwise it shows the server message or a generic sync error. onError shows a
 * toast and hides the dialog, and onFinish is empty, so each path hides the dialog itself.
 */
package com.quavatra.android.beam.profile;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.ErrorMessages;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.smile.Customer;
import com.google.gson.JsonSyntaxException;

class ProfileUpdateCallback extends JsonResponseCallback {
    final ProfileBaseFragment fragment;
    /**
     * The customer exactly as sent; its id and password feed the follow-up login.
     */
    final Customer customer;

    ProfileUpdateCallback(ProfileBaseFragment fragment, Class responseType, Customer customer) {
        super(responseType);
        this.fragment = fragment;
        this.customer = customer;
    }

    @Override
    public void onStart() {
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setTitle(R.string.ft_smile_saving);
        fragment.progressDialog.setMessage(fragment.getString(R.string.ft_smile_please_wait));
        fragment.progressDialog.setCancelable(false);
        fragment.setLoadingVisible(true);
    }

    @Override
    public void onData(JsonResponseData data, JsonResponseMessage message) {
        // Hidden first, so the dialog closes even if the branch below throws or the fragment has
        // been detached.
        fragment.setLoadingVisible(false);
        try {
            // isAdded guards getActivity(); a detached fragment falls through to handleFailure,
            // which then shows nothing.
            if (EnumResponseMessage.fromCode(message.getMessageCode()) == EnumResponseMessage.OK && fragment.isAdded()) {
                CustomerPrefs.login(fragment.getActivity(), new ProfileSyncListener(this), customer.getId(), customer.getPwd());
            } else {
                handleFailure(message);
            }
        } catch (JsonSyntaxException ex) {
            // A JsonSyntaxException from the branch is only logged, and the user sees no message.
            Logger.error("JsonDefaultServerRequestHandler", "could not parse json", ex);
        }

    }

    private void handleFailure(JsonResponseMessage message) {
        // Toasts only while attached, since getActivity() and getString need the host activity.
        if(fragment.isAdded()) {
            // The server's text is used when present; otherwise the generic user sync error is
            // shown.
            if (message.getValue() != null) {
                Toast.makeText(fragment.getActivity(), message.getValue(), Toast.LENGTH_LONG).show();
            } else {
                showToast(fragment.getString(R.string.ft_smile_error_user_sync_failed));
            }
        }
    }

    @Override
    public void onError(Exception exception) {
        if (fragment.isAdded()) {
            showToast(ErrorMessages
                    .errorMessage(fragment.getActivity(), exception, fragment.getString(R.string.ft_smile_error_user_sync_failed)));
        }
        // Runs even when detached, so the dialog is dismissed on this path too.
        fragment.setLoadingVisible(false);
    }

    private void showToast(String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Left empty because onData and onError each hide the dialog.
     */
    @Override
    public void onFinish() {

    }
}
