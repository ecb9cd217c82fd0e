/*
 * Handles the response to the cancellation post made by CancelConfirmListener. onParsed checks for
 * an OK message and keeps the returned ticketsCancel block. It also deletes each ticket reported
 * as "canceled" from local storage and sets the cancelled flag. onData reads both fields, so it
 * depends on onParsed having run first. It then picks a success, failure or server message toast,
 * refreshes the selected trip and passes the fragment to EventDispatcher.removeItem. The progress
 * dialog is shown in onStart and dismissed in onFinish.
 */
package com.quavatra.android.beam.ticket;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;
import com.quavatra.brivel.json.response.ticket.payment.JsonRouteTicketsCancel;

class CancelTicketCallback extends JsonResponseCallback {
    final CancelConfirmListener listener;
    final ProgressDialog progressDialog;
    /**
     * Null unless the message was OK and the data held a ticketsCancel block. onData treats null
     * as a server-side failure and shows the server's message text.
     */
    private JsonRouteTicketsCancel response;

    /**
     * Set when at least one returned ticket has status "canceled" and a non-null id. That ticket
     * is then also removed locally.
     */
    private boolean cancelled;

    CancelTicketCallback(CancelConfirmListener listener, Class clazz, ProgressDialog progressDialog) {
        super(clazz);
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onError(Exception e) {
        showToast(null);
    }

    @Override
    protected void onParsed(JsonResponseRoot response) {
        if (response.getMessage() != null && EnumResponseMessage.fromCode(response.getMessage().getMessageCode()) == EnumResponseMessage.OK && response.getData() != null && response.getData().getTicketsCancel() != null) {
            this.response = response.getData().getTicketsCancel();
            if (this.response.getTickets() != null) {
                for (JsonResponseTicket cancelledTicket : this.response.getTickets()) {
                    if (cancelledTicket.getStatus().equals("canceled") && cancelledTicket.getId() != null) {
                        SmileTicket.deleteByTicketId(cancelledTicket.getId());
                        cancelled = true;
                    }
                }
            }
        }
        // Holds the callback for one second after parsing. An interrupt is only logged and
        // processing continues.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Logger.logError("JsonDefaultServerRequestHandler", "interrupted");
        }
    }

    @Override
    public void onData(JsonResponseData data, JsonResponseMessage message) {
        if (response != null) {
            if (cancelled) {
                showToast("Ticket erfolgreich storniert.");
                // Replaces the current selection with the StoredTrip looked up again by the same
                // route id, after the cancelled ticket was deleted from storage.
                if (SelectedEntity.getCurrent() != null) {
                    SelectedEntity.setCurrent(StoredTrip.findByRouteId(SelectedEntity.getCurrent().getRouteId()));
                }
                EventDispatcher.removeItem(this.listener.fragment);
            } else {
                showToast("Ticket konnte nicht storniert werden");
            }
        } else {
            // If the server's message value is null, showToast falls back to the generic
            // annulation-failed string resource.
            showToast(message.getValue());
        }
    }

    /**
     * A null message selects the annulation-failed resource text. Nothing is shown once the
     * fragment has no activity or is no longer added.
     */
    private void showToast(String message) {
        if (listener.fragment.getActivity() != null && listener.fragment.isAdded()) {
            if (message != null) {
                Toast.makeText(listener.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(listener.fragment.getActivity(), listener.fragment.getString(R.string.ft_smile_tickets_ticket_annulation_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFinish() {
        progressDialog.dismiss();
    }
}
