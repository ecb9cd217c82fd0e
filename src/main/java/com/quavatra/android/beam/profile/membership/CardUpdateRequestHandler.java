/*
 * Drives the card-update request started from the membership screen. When the request starts it
 * shows a saving progress dialog. On an OK reply it logs the stored customer in again, so that
 * CustomerSyncCallback can refresh the card list. Errors and other replies show a toast and hide
 * the loading state. It works directly on the fragment's package-private dialog field and its
 * loading method.
 */
package com.quavatra.android.beam.profile.membership;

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

class CardUpdateRequestHandler extends JsonResponseCallback {

    /**
     * This is the fragment whose dialog and loading state every callback updates;
     * CustomerSyncCallback also reaches the fragment through this field.
     */
    final MembershipBaseFragment fragment;

    CardUpdateRequestHandler(MembershipBaseFragment f, Class clazz) {
        super(clazz);
        fragment = f;
    }

    @Override
    public void onError(Exception e) {
        // The exception and the default request-error string are both passed in to build the toast
        // text, and loading is hidden afterwards.
        Toast.makeText(
                fragment.getActivity(),
                ErrorMessages.errorMessage(fragment.getActivity(), e, fragment.getString(R.string.ft_smile_request_error_default)),
                Toast.LENGTH_LONG).show();
        fragment.setLoadingVisible(false);
    }

    @Override
    public void onStart() {
        // Each request start replaces any earlier dialog with a fresh one; setLoadingVisible then
        // shows it, because that method acts only on a non-null dialog.
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setTitle("Speichere...");
        fragment.progressDialog.setMessage("Bitte warten...");
        fragment.setLoadingVisible(true);
    }

    @Override
    public void onData(JsonResponseData data, JsonResponseMessage message) {
        EnumResponseMessage responseMessage = EnumResponseMessage.fromCode(message.getMessageCode());

        if (responseMessage == EnumResponseMessage.OK) {
            Logger.debug("JsonDefaultServerRequestHandler", "successfully synced customer with server");

            // Loading stays visible here; the re-login reuses the stored id and password so the
            // list is rebuilt from freshly synced customer data, and the sync callback hides the
            // dialog when it finishes.
            CustomerPrefs.login(
                fragment.getActivity(),
                new CustomerSyncCallback(this),
                CustomerPrefs.getCustomer(fragment.getActivity()).getId(),
                CustomerPrefs.getCustomer(fragment.getActivity()).getPwd()
            );
        } else {
            // A missing or empty server text shows no toast, but the loading state is still
            // cleared.
            if (message.getValue() != null && !message.getValue().isEmpty()) {
                Toast.makeText(fragment.getActivity(), message.getValue(), Toast.LENGTH_LONG).show();
            }
            fragment.setLoadingVisible(false);
        }
    }
}
