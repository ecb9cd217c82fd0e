/*
 * Shows the coupon for a trip with a ship leg: the departure time of that leg, its ticket code if
 * the trip carries one, and a proceed button. initViews decides whether the trip has a bookable
 * ticket. TicketClickListener then starts booking or calls saveTrip. saveTrip rebuilds the trip
 * from its stored route JSON, saves it for the customer, makes it the current selection and shows
 * the mobility screen.
 */
package com.quavatra.android.beam.route;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.brivel.enums.EnumVehicle;
import com.quavatra.brivel.json.JsonTrip;
import com.quavatra.brivel.json.response.route.JsonResponseRoute;
import com.google.gson.Gson;

public class TwinCityLinerTicketFragment extends RouteTicketsFragment {

    private TextView couponText;
    private TextView couponTitleText;
    private TextView dateText;
    private TextView descriptionText;
    /**
     * Read by TicketClickListener and set in initViews, so clicks rely on initViews having run.
     */
    boolean proceedToTickets;

    /**
     * The trip travels as a parcelable under "args_trip" in the arguments bundle.
     */
    public static TwinCityLinerTicketFragment newInstance(Trip trip) {
        TwinCityLinerTicketFragment fragment = new TwinCityLinerTicketFragment();
        Bundle args = new Bundle();
        args.putParcelable("args_trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_route_ticket_twin_city_liner_fragment, container, false);
    }

    @Override
    protected void initViews() {

        // Also chooses the button label: tickets when bookable, otherwise the route.
        proceedToTickets = TicketUtil.hasBookableTicket(getTrip());

        TextView proceedButton = (TextView) getView().findViewById(R.id.ft_smile_route_ticket_twincityliner_go_tv);
        if (proceedToTickets)
            proceedButton.setText(R.string.ft_smile_twincityliner_proceed_to_tickets);
        else
            proceedButton.setText(R.string.ft_smile_twincityliner_proceed_to_route);

        couponText = (TextView) getView().findViewById(R.id.ft_smile_route_ticket_twincityliner_coupon_code_tv);
        couponTitleText = (TextView) getView().findViewById(R.id.ft_smile_route_ticket_twincityliner_coupon_code_title_tv);
        dateText = (TextView) getView().findViewById(R.id.ft_smile_route_ticket_twincityliner_datetime_tv);
        Button callTicketButton = (Button) getView().findViewById(R.id.ft_smile_route_ticket_twincityliner_call_btn);
        descriptionText = (TextView) getView().findViewById(R.id.ft_smile_route_ticket_twincityliner_desc_tv);

        showCoupon();

        TicketClickListener ticketClickListener = new TicketClickListener(this);
        callTicketButton.setOnClickListener(ticketClickListener);
        proceedButton.setOnClickListener(ticketClickListener);
    }

    private void showCoupon() {
        // Two passes: take the first ticket id on the first ship segment, then look that id up in
        // the trip's ticket list to get the code to show.
        Long ticketId = null;
        // only the first ship segment is looked at
        for (Segment segment : getTrip().getSegmentsList()) {
            if (segment.getVehicle().getType() == EnumVehicle.ptShip) {
                // The time is shown even if the segment has no ticket. Without any ship segment
                // the date text keeps its layout value.
                dateText.setText(timeFormat.print(segment.getTimePlanned().getStart()));
                if (segment.getTicketList() != null && segment.getTicketList().size() > 0) {
                    // found it, get id of ticket
                    ticketId = segment.getTicketList().get(0).getId();
                }
                break;
            }
        }

        String ticketCode = null;
        if (ticketId != null) {
            // There is no break, so if several tickets share the id, the last one's code is used.
            for (Ticket ticket : getTrip().getTicketList()) {
                if (ticketId.equals(ticket.getId())) {
                    ticketCode = ticket.getTicketId();
                }
            }
        }

        // Without a code, both coupon rows are hidden and the no-coupon text is shown.
        if (ticketCode != null) {
            descriptionText.setText(R.string.ft_smile_twincityliner_coupon_text);
            couponText.setText(ticketCode);
        } else {
            descriptionText.setText(R.string.ft_smile_twincityliner_no_coupon_text);
            couponText.setVisibility(View.GONE);
            couponTitleText.setVisibility(View.GONE);
        }
    }

    final void saveTrip() {
        // Expects the raw route JSON under "jsonRoute" in the trip attributes, and uses only its
        // first trip.
        String jsonRoute = (String) getTrip().getAttributes().get("jsonRoute");
        Gson gson = WebserviceConfig.getInstance().getGson();
        JsonResponseRoute parsedRoute = gson.fromJson(jsonRoute, JsonResponseRoute.class);
        JsonTrip jsonTrip = parsedRoute.getTrips().get(0);
        // Tickets are stored for the customer and stripped from the JSON before it is kept, so a
        // customer must be stored.
        jsonTrip = TicketUtil.saveAndStripTickets(jsonTrip, true, CustomerPrefs.getCustomer(getActivity()).getId());
        StoredTrip storedTrip = new StoredTrip(parsedRoute.getRouteid(), jsonTrip, RouteState.getRoute().getLocationFrom().getTitleWithMunincipality()
                , RouteState.getRoute().getLocationTo().getTitleWithMunincipality(), getTrip().getTimePlanned().getStart(), getTrip().getTimePlanned().getEnd()
                , true, CustomerPrefs.getCustomer(getActivity()).getId());
        storedTrip.save();
        // The in-memory trip is attached to the saved record before it becomes the current
        // selection shown on the mobility screen.
        storedTrip.setTrip(getTrip());
        SelectedEntity.setCurrent(storedTrip);
        EventDispatcher.showScreen(Screen.MOBILITY);
    }

}
