/*
 * Handles the reply to PayUnityFragment.requestUniqueId, the last step of adding a payment method.
 * It shows the dialog passed in while the request runs and dismisses it in onFinish. On an OK
 * reply that carries a token attribute, it saves that token on the customer, shows a success toast
 * and closes the payment screen; otherwise it reports through showError.
 */
package com.quavatra.android.beam.profile;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.smile.Customer;

class UniqueIdCallback extends JsonResponseCallback {

    final PayUnityFragment fragment;
    /**
     * Created by requestUniqueId but configured and shown only here.
     */
    final ProgressDialog progressDialog;
    final Customer customer;

    UniqueIdCallback(PayUnityFragment fragment, Class responseType, ProgressDialog progressDialog, Customer customer) {
        super(responseType);
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.customer = customer;
    }

    @Override
    public void onStart() {
        super.onStart();
        progressDialog.setCancelable(false);
        progressDialog.setTitle(fragment.getString(R.string.ft_smile_dialog_title_please_wait));
        progressDialog.setMessage("Zahlungsmittel wird gespeichert...");
        progressDialog.show();
    }

    @Override
    public void onData(JsonResponseData data, JsonResponseMessage message) {
        // Both the OK code and a token key are required; an OK reply without a token is handled as
        // an error with the server's message.
        if (EnumResponseMessage.fromCode(message.getMessageCode()) == EnumResponseMessage.OK && data.getAttributes().containsKey("token")) {
            // This value becomes the customer's token, which PaymentOverviewFragment and
            // PayUnityFragment check for null.
            String token = (String) data.getAttributes().get("token");
            customer.setToken(token);
            // Saves the same instance that requestUniqueId read from CustomerPrefs.
            CustomerPrefs.saveCustomer(fragment.getActivity(), customer);
            Toast.makeText(fragment.getActivity(), "Zahlungsmittel erfolgreich gespeichert", Toast.LENGTH_LONG).show();
            EventDispatcher.removeItem(fragment);
        } else {
            // A null message value falls back to showError's default text.
            fragment.showError(null, message.getValue());
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Dismisses the dialog shown in onStart.
        progressDialog.dismiss();
    }

    @Override
    public void onError(Exception ex) {
        Logger.error("JsonDefaultServerRequestHandler", "error while retrieving uniqueId", ex);
        fragment.showError(ex, null);
    }
}
