/*
 * Handles the server reply to a dynamic register form post. onStart builds the fragment's progress
 * dialog and shows it through setLoadingVisible(true), and onFinish hides it again, so the dialog
 * exists for the whole request. onParsed picks the success text. If the reply code is OK, onData
 * clears the card cache, shows that text and logs the stored customer in again; otherwise it shows
 * the server's message or a fallback error toast.
 */
package com.quavatra.android.beam.profile.membership;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.state.CardCache;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonDynamicForm;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.smile.Customer;

class DynamicRegisterCallback extends JsonResponseCallback {

    /**
     * Shared with the fragment: the callback writes its progressDialog and reads its card.
     */
    final DynamicRegisterFragment fragment;
    final Customer customer;
    private String successMessage;

    DynamicRegisterCallback(DynamicRegisterFragment dynamicRegisterFragment, Class type, Customer customer) {
        super(type);
        fragment = dynamicRegisterFragment;
        this.customer = customer;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog must be created here before setLoadingVisible(true), which calls show() on
        // it.
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setTitle("Speichere...");
        fragment.progressDialog.setMessage("Bitte warten...");
        fragment.setLoadingVisible(true);
    }

    @Override
    public void onError(Exception exception) {
        Toast.makeText(fragment.getActivity(), "Fehler beim Speichern", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onParsed(JsonResponseRoot responseRoot) {
        // Defaults to a fixed text. A form attribute named postdescription overrides it with that
        // attribute's description, and the first match wins.
        successMessage = "Erfolgreich gespeichert";
        for (JsonDynamicForm form : fragment.card.getAttributes()) {
            if (form.getAttributeName().equals("postdescription")) {
                successMessage = form.getDescription();
                break;
            }
        }
    }

    @Override
    public void onData(JsonResponseData data, JsonResponseMessage message) {
        if (EnumResponseMessage.fromCode(message.getMessageCode()) == EnumResponseMessage.OK) {
            CardCache.clearCards();
            Toast.makeText(fragment.getActivity(), successMessage, Toast.LENGTH_LONG).show();
            // Logs in again with the same id and password that were sent with the form.
            CustomerPrefs.login(fragment.getActivity(), new MobilityProviderCallback(this), customer.getId(), customer.getPwd());
        } else if (message.getValue() != null && !message.getValue().isEmpty()) {
            Toast.makeText(fragment.getActivity(), message.getValue(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(fragment.getActivity(), "Fehler beim Speichern", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFinish() {
        fragment.setLoadingVisible(false);
    }
}
