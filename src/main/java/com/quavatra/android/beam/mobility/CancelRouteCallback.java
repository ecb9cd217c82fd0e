/*
 * Handles the server's reply to a route cancellation and writes the outcome into the result
 * fragment's header, description, ticket list and mode. The progress dialog is shown in onStart
 * and dismissed in onFinish. onError, a missing or non-OK message code and a response without a
 * route all end in a short failure toast. Otherwise each returned ticket goes into the fragment's
 * adapter, after its operator is taken from the locally stored ticket. A locally stored ticket
 * that the reply marks "canceled" is deleted.
 */
package com.quavatra.android.beam.mobility;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

class CancelRouteCallback extends JsonResponseCallback {

    /**
     * Fragment whose header, description, adapter and mode this callback writes to.
     */
    final StornoResultFragment host;

    final ProgressDialog dialog;

    CancelRouteCallback(StornoResultFragment stornoRouteResultFragment, Class responseClass,
                        ProgressDialog progressDialog) {
        super(responseClass);
        host = stornoRouteResultFragment;
        dialog = progressDialog;
    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onError(Exception exception) {
        showFailure();
    }

    @Override
    public void onData(JsonResponseData response, JsonResponseMessage status) {
        // A null code is caught first, so fromCode is never called with null; only OK goes on.
        if (status.getMessageCode() == null
                || EnumResponseMessage.fromCode(status.getMessageCode()) != EnumResponseMessage.OK) {
            showFailure();
            return;
        }

        if (response.getRoute() != null) {
            String state = response.getRoute().getStatus();
            // An "Error" attribute takes precedence over the status, so even a canceled route then
            // keeps its selection and the fragment's mode.
            if (response.getRoute().getAttributes() != null && response.getRoute().getAttributes().containsKey("Error")) {
                host.header.setText(R.string.ft_smile_route_storno_failed_header);
                host.description.setText(R.string.ft_smile_route_storno_failed);
            } else {
                // Any other status leaves header, description and mode untouched, so the OK button
                // still leads to the default MOBILITY screen.
                if (state.equals("canceled") || state.equals("partialCanceled")) {
                    // The stored entity is deleted before the reference is cleared, because after
                    // setCurrent(null) there is no handle left here to delete it.
                    SelectedEntity.getCurrent().delete();
                    SelectedEntity.setCurrent(null);
                    host.mode = Screen.NEARBY;

                    host.header.setText(R.string.ft_smile_route_storno_success_header);
                    host.description.setText(R.string.ft_smile_route_storno_success);
                }
            }
            // Tickets are listed in every route branch above, including the error case, so
            // per-ticket errors can be shown row by row.
            if (response.getRoute().getTickets() != null && response.getRoute().getTickets().size() > 0) {
                for (JsonResponseTicket ticket : response.getRoute().getTickets()) {
                    // fall back to the locally stored ticket's operator when the response lacks the provider
                    MobilityProvider line = null;
                    if (ticket.getId() != null) {
                        // The local record supplies the operator whatever the ticket's status; a
                        // ticket the reply calls "canceled" also has its local record deleted.
                        SmileTicket smileTicket = SmileTicket.findByTicketId(ticket.getId());
                        if (smileTicket != null) {
                            line = smileTicket.getOperator();
                            if (ticket.getStatus().equals("canceled") && ticket.getId() != null) {
                                line = smileTicket.getOperator();
                                smileTicket.delete();
                            }
                        }
                    }
                    // A provider sent in the reply is kept; the stored operator only fills the gap
                    // when the reply has none.
                    if (line != null && ticket.getCreatedByMobilityProvider() == null)
                        ticket.setCreatedByMobilityProvider(line.toString());
                    host.adapter.addItem(ticket);
                }
            }
        } else {
            showFailure();
        }
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }

    /**
     * Text comes from a string resource through the host's activity.
     */
    private void showFailure() {
        Toast.makeText(host.getActivity(), host.getActivity().getString(R.string.ft_smile_route_annulate_failed),
                Toast.LENGTH_SHORT).show();
    }

}
