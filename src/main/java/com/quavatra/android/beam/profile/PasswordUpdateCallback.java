/*
 * Receives the server's reply to the password change sent by ChangePasswordClickListener and
 * updates the screen and the stored customer. onStart builds and shows the fragment's progress
 * dialog, and onFinish hides it. onData either stores the new password and closes the screen or
 * shows the server's message. All UI access goes through the listener's fragment reference.
 */
package com.quavatra.android.beam.profile;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.ErrorMessages;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.smile.Customer;

class PasswordUpdateCallback extends JsonResponseCallback {
    final ChangePasswordClickListener clickListener;
    /**
     * Kept so the stored customer is updated only after the server confirms the change.
     */
    final String newPassword;

    PasswordUpdateCallback(ChangePasswordClickListener clickListener, Class responseType, String newPassword) {
        super(responseType);
        this.clickListener = clickListener;
        this.newPassword = newPassword;
    }

    @Override
    public void onStart() {
        // A new dialog is built for each request and made non-cancelable, so it stays up until
        // onFinish.
        clickListener.fragment.progressDialog = new ProgressDialog(clickListener.fragment.getActivity());
        clickListener.fragment.progressDialog.setCancelable(false);
        clickListener.fragment.progressDialog.setTitle(clickListener.fragment.getString(R.string.ft_smile_dialog_title_please_wait));
        clickListener.fragment.setLoadingVisible(true);
    }

    @Override
    public void onError(Exception e) {
        // Passes the exception to ErrorMessages.errorMessage together with the generic
        // password-change error as fallback text.
        Toast.makeText(clickListener.fragment.getActivity(), ErrorMessages
                .errorMessage(clickListener.fragment.getActivity(), e, clickListener.fragment.getString(R.string.ft_smile_profile_error_while_changing_pwd)), Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void onData(JsonResponseData data, JsonResponseMessage message) {
        // Only the OK code counts as success; any other code goes to the error branch.
        if (EnumResponseMessage.fromCode(message.getMessageCode()) == EnumResponseMessage.OK) {
            Toast.makeText(clickListener.fragment.getActivity(), "Passwort erfolgreich geändert", Toast.LENGTH_LONG).show();
            // The stored password is replaced so that later requests reading getPwd() from
            // CustomerPrefs, such as the PayUnity token request, send the new one.
            Customer customer = CustomerPrefs.getCustomer(clickListener.fragment.getActivity());
            customer.setPwd(newPassword);
            CustomerPrefs.saveCustomer(clickListener.fragment.getActivity(), customer);
            // The screen closes only on success; on failure the fields stay filled for another
            // try.
            EventDispatcher.removeItem(clickListener.fragment);
        } else {
            // A non-null, non-empty server message is shown as is; null or "" falls back to the
            // generic error string.
            if ((message.getValue() != null) && !message.getValue().isEmpty()) {
                Toast.makeText(clickListener.fragment.getActivity(), message.getValue(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(clickListener.fragment.getActivity(), R.string.ft_smile_profile_error_while_changing_pwd, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFinish() {
        // Dismisses the dialog created in onStart.
        clickListener.fragment.setLoadingVisible(false);
    }
}
