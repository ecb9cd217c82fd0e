/*
 * Runs when the user confirms cancellation in the dialog built by showCancelConfirm. It builds a
 * cancellation request from the stored customer's id and password plus the fragment's ticket,
 * serialises it with the shared Gson instance and posts it to the "stornoTickets" endpoint.
 * CancelTicketCallback then handles the response and shows and dismisses the progress dialog
 * created here. The request payload is built the same way as in TicketDetailFragment.cancelTicket,
 * which only fetches the terms.
 */
package com.quavatra.android.beam.ticket;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;
import com.quavatra.brivel.json.response.ticket.payment.JsonRouteTicketsCancel;
import com.quavatra.brivel.json.smile.Customer;

import java.util.Arrays;

class CancelConfirmListener implements DialogInterface.OnClickListener {
    final TicketDetailFragment fragment;

    CancelConfirmListener(TicketDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the confirm dialog first, so it is gone before the request's progress dialog
        // appears.
        dialog.dismiss();

        Customer customer = CustomerPrefs.getCustomer(fragment.getActivity());

        JsonRouteTicketsCancel cancellationRequest = new JsonRouteTicketsCancel();
        cancellationRequest.setUserId(customer.getId());
        cancellationRequest.setPwd(customer.getPwd());

        // Clears the rendered ticket and drops the aztecContent attribute on the object returned
        // by getResponseTicket, so neither is serialised into the request body.
        JsonResponseTicket cancelTicket = fragment.ticket.getResponseTicket();
        cancelTicket.setRenderedTicket(null);
        if (cancelTicket.getAttributes() != null && cancelTicket.getAttributes().containsKey("aztecContent")) {
            cancelTicket.getAttributes().remove("aztecContent");
        }
        cancellationRequest.setTickets(Arrays.asList(cancelTicket));
        String request = WebserviceConfig.getInstance().getGson().toJson(cancellationRequest);
        // The dialog is only configured here; CancelTicketCallback shows it in onStart and
        // dismisses it in onFinish.
        ProgressDialog progress = new ProgressDialog(fragment.getActivity());
        progress.setTitle(R.string.ft_smile_please_wait);
        progress.setMessage("Ticket wird storniert...");

        // the request body carries the customer's credentials, so only the ticket id is logged
        Logger.debug("TicketDetailBaseFragment", "annulating ticket: " + cancelTicket.getId());

        ServerRequest serverRequest = new ServerRequest(fragment.getActivity(), new FixedUrlProvider("stornoTickets", "stornoTickets"));
        serverRequest.postJson(new CancelTicketCallback(this, JsonResponseRoot.class, progress), request);
    }
}
