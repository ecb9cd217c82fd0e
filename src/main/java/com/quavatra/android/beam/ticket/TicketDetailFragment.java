/*
 * Abstract base for the ticket detail screens, with a subclass chosen by the ticket's operator.
 * The ticket travels in the arguments bundle and is restored in onActivityCreated. That method
 * also decides whether the annul button is visible. Cancellation runs in two requests: a button
 * click calls cancelTicket to fetch terms, CancelTermsCallback opens showCancelConfirm, and
 * confirming starts CancelConfirmListener and then CancelTicketCallback. reloadTicket runs
 * RefreshTicketTask, which calls onTicketReloaded on completion.
 */
package com.quavatra.android.beam.ticket;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;
import com.quavatra.brivel.json.response.ticket.payment.JsonRouteTicketsCancel;
import com.quavatra.brivel.json.smile.Customer;

import java.util.Arrays;

public abstract class TicketDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Null until onActivityCreated runs. The package-private helper classes read it directly.
     */
    SmileTicket ticket;
    private View annulateButton;

    public TicketDetailFragment(String name) {
        super(name);
    }

    /**
     * The ticket must be non-null. WL maps to TicketDetailWLFragment and OEBB to
     * TicketDetailOEBBFragment. A null operator or any other operator falls through to
     * TicketDetailFragment2.
     */
    public static TicketDetailFragment newInstance(SmileTicket ticket) {
        TicketDetailFragment fragment = null;
        if (ticket.getOperator() != null) {
            switch (ticket.getOperator()) {
                case WL:
                    fragment = new TicketDetailWLFragment();
                    break;
                case OEBB:
                    fragment = new TicketDetailOEBBFragment();
                    break;
                default:
                    break;
            }
        }
        if (fragment == null) {
            fragment = new TicketDetailFragment2();
        }

        Bundle args = new Bundle();
        // The "args_ticket" key must match the one read in onActivityCreated. Keeping the ticket
        // in the arguments lets it be restored when the fragment is recreated.
        args.putParcelable("args_ticket", ticket);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ticket = getArguments().getParcelable("args_ticket");
        // Layouts without this button skip all visibility and click setup.
        annulateButton = getView().findViewById(R.id.ft_smile_ticket_detail_annulate_btn);
        if (annulateButton != null) {
            // Hidden by default. TX31300, C2G, DN and GRAZBIKE tickets show it only when
            // TicketUtil.isValid accepts them, and every other operator never shows it.
            annulateButton.setVisibility(View.GONE);
            if (ticket.getOperator() != null) {
                switch (ticket.getOperator()) {
                    case WL:
                        // WL tickets can only be cancelled while their valid-from time is still ahead
                        if (ticket.getValidFrom().isAfterNow()) {
                            annulateButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case TX31300:
                    case C2G:
                    case DN:
                    case GRAZBIKE:
                        if (TicketUtil.isValid(ticket)) {
                            annulateButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            // The click listener is attached only when the button ended up visible.
            if (annulateButton.getVisibility() == View.VISIBLE) {
                annulateButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.ft_beam_actionbar_title_ticket_detail;
    }

    protected void reloadTicket() {
        new RefreshTicketTask(this).execute();
    }

    /**
     * Sends the same payload as CancelConfirmListener but to "stornoTicketsInfo", which only loads
     * the terms. The real cancellation waits for the user's confirmation.
     */
    private void cancelTicket() {
        Customer customer = CustomerPrefs.getCustomer(getActivity());

        JsonRouteTicketsCancel cancellationRequest = new JsonRouteTicketsCancel();
        cancellationRequest.setUserId(customer.getId());
        cancellationRequest.setPwd(customer.getPwd());

        JsonResponseTicket cancelTicket = ticket.getResponseTicket();
        cancelTicket.setRenderedTicket(null);
        if (cancelTicket.getAttributes() != null && cancelTicket.getAttributes().containsKey("aztecContent")) {
            cancelTicket.getAttributes().remove("aztecContent");
        }
        cancellationRequest.setTickets(Arrays.asList(cancelTicket));

        String request = WebserviceConfig.getInstance().getGson().toJson(cancellationRequest);
        ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle(R.string.ft_smile_please_wait);
        progress.setMessage("Stornobedingungen werden geladen ...");

        ServerRequest serverRequest = new ServerRequest(getActivity(), new FixedUrlProvider("stornoTicketsInfo", "stornoTicketsInfo"));
        serverRequest.postJson(new CancelTermsCallback(this, JsonResponseRoot.class, progress), request);
    }

    /**
     * Called from CancelTermsCallback.onFinish. With terms "X" the message becomes the question, a
     * blank line, then "X".
     */
    protected void showCancelConfirm(String terms) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            StringBuilder message = new StringBuilder("Willst du diese Reservierung stornieren?");
            if (terms != null) {
                message.append("\n\n");
                message.append(terms);
            }

            builder.setMessage(message.toString());
            // Yes starts the cancellation through CancelConfirmListener; No only closes the dialog
            // through DismissListener.
            builder.setTitle(R.string.ft_smile_r_u_sure).setPositiveButton(R.string.ft_smile_yes, new CancelConfirmListener(this))
                    .setNegativeButton(R.string.ft_smile_no, new DismissListener(this));
            builder.create().show();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the annul button is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.ft_smile_ticket_detail_annulate_btn:
                cancelTicket();
                break;
        }
    }


    /**
     * Subclass hook, called on the main thread by RefreshTicketTask after the ticket reload and
     * before the loading indicator is hidden.
     */
    protected abstract void onTicketReloaded();

    public SmileTicket getTicket() {
        return ticket;
    }
}
