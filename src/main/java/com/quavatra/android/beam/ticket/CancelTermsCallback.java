/*
 * Receives the "stornoTicketsInfo" response requested by TicketDetailFragment.cancelTicket and
 * turns the first returned ticket's cancellation attributes into display text. onData stores that
 * text in the terms field, and onFinish then reads it. onFinish closes the progress dialog and
 * opens the confirm dialog through showCancelConfirm whether or not terms were found. A failed
 * load therefore shows a toast and still offers the plain confirmation question.
 */
package com.quavatra.android.beam.ticket;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

import java.text.DecimalFormat;

class CancelTermsCallback extends JsonResponseCallback {
    final TicketDetailFragment fragment;
    final ProgressDialog progressDialog;
    /**
     * Stays null on any failure or when no known attribute is present, so showCancelConfirm shows
     * only its question without a terms block.
     */
    private String terms = null;

    CancelTermsCallback(TicketDetailFragment fragment, Class clazz, ProgressDialog progressDialog) {
        super(clazz);
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(fragment.getActivity(), "Stornobedingungen konnten nicht geladen werden", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onData(JsonResponseData data, JsonResponseMessage message) {
        // Only an OK message with a non-empty ticket list counts as success, and only the first
        // ticket in that list is read.
        if (EnumResponseMessage.fromCode(message.getMessageCode()) == EnumResponseMessage.OK
                && data != null && data.getTicketsCancel() != null && data.getTicketsCancel().getTickets() != null
                && data.getTicketsCancel().getTickets().size() > 0) {
            JsonResponseTicket cancelledTicket = data.getTicketsCancel().getTickets().get(0);
            if (cancelledTicket.getAttributes() != null) {
                StringBuilder tempTerms = new StringBuilder();
                if (cancelledTicket.getAttributes().containsKey("Cancelationterms")) {
                    tempTerms.append(cancelledTicket.getAttributes().get("Cancelationterms").toString());
                }
                if (cancelledTicket.getAttributes().containsKey("Cancelationvalue")) {
                    // The cost is formatted with TicketDetailFragment's shared priceFormat and
                    // appended on its own line after the terms text.
                    tempTerms.append("\nStornokosten: ").append(TicketDetailFragment.priceFormat.format(cancelledTicket.getAttributes().get("Cancelationvalue")));
                }
                if (cancelledTicket.getAttributes().containsKey("Cancelationpercentage")) {
                    // The "#.#" pattern keeps at most one decimal, so 12.5 gives "Prozentsatz:
                    // 12.5%" and 10.0 gives "Prozentsatz: 10%".
                    tempTerms.append("\nProzentsatz: ").append(new DecimalFormat("#.#").format(cancelledTicket.getAttributes().get("Cancelationpercentage"))).append("%");
                }
                // An empty builder leaves terms null instead of passing an empty string to the
                // dialog.
                if (tempTerms.length() > 0) {
                    terms = tempTerms.toString();
                }
            } else {
                Toast.makeText(fragment.getActivity(), "Stornobedingungen konnten nicht geladen werden", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(fragment.getActivity(), "Stornobedingungen konnten nicht geladen werden", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFinish() {
        progressDialog.cancel();

        // The confirm dialog opens only while the fragment is still attached and visible. If the
        // user has left the screen during the request, nothing opens.
        if (fragment.isAdded() && fragment.isVisible()) {
            fragment.showCancelConfirm(terms);
        }
    }
}
