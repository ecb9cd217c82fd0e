/*
 * Parses the raw JSON reply of the PayUnity token request into PayUnityResponse and passes the
 * transaction token to PayUnityFragment.loadPaymentForm. A transport error or a parse problem,
 * such as a missing transaction, goes to showError with the default message, which closes the
 * screen.
 */
package com.quavatra.android.beam.profile;

import com.quavatra.android.beam.entity.json.PayUnityResponse;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonCallback;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.google.gson.Gson;

class TokenResponseCallback extends JsonCallback {
    final PayUnityFragment fragment;

    TokenResponseCallback(PayUnityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void parseResponse(String value) {
        try {
            Gson gson = WebserviceConfig.getInstance().getGson();
            PayUnityResponse response = gson.fromJson(value, PayUnityResponse.class);
            // A reply without a transaction throws NullPointerException here, and the catch below
            // turns it into showError.
            String token = response.getTransaction().getToken();
            Logger.debug("PayUnityWebView", "got payunity token: " + token);
            fragment.loadPaymentForm(token);
        } catch (Exception ex) {
            fragment.showError(ex, null);
        }
    }

    @Override
    public void onError(Exception value) {
        fragment.showError(value, null);
    }
}
