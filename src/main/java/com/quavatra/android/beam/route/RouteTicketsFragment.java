/*
 * Shows the tickets of one trip before purchase and sends the booking request. The trip arrives as
 * a parcelable argument. On activity creation its segment tickets are collected and the views are
 * built. refreshTicketList then fills the adapter, sets the buy button text, shows the
 * partial-coverage notice and decides whether a payment token is needed. startBooking uses that
 * decision, and requestBooking posts the booking JSON built from the trip's route data, handing
 * the reply to RouteTicketsBookingCallback. initViews must run before refreshTicketList, which
 * uses goButton and partlyNoticeContainer.
 */
package com.quavatra.android.beam.route;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.common.TripFormatUtil;
import com.quavatra.android.beam.entity.enums.CoverageLevel;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.profile.PayUnityFragment;
import com.quavatra.android.beam.route.ui.RouteDescriptionView;
import com.quavatra.android.beam.route.ui.RouteItemAdapter;
import com.quavatra.android.beam.route.ui.RouteItemType;
import com.quavatra.android.beam.route.ui.RouteListItem;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.beam.ui.AgbCheckboxView;
import com.quavatra.android.brivel.entity.Pair;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.route.entity.Route;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.route.JsonResponseRoute;
import com.quavatra.brivel.json.smile.Customer;

import java.util.ArrayList;
import java.util.List;

public class RouteTicketsFragment extends BaseFragment {

    Trip trip;
    ProgressDialog progressDialog;
    AgbCheckboxView agbCheckbox;
    ListView ticketList;
    RouteItemAdapter ticketAdapter;
    private TextView goButton;
    /**
     * Ticket and segment pairs of the trip, filled once in onActivityCreated and walked again on
     * every refreshTicketList.
     */
    private List<Pair<Ticket, Segment>> ticketSegments;
    private View partlyNoticeContainer;

    public RouteTicketsFragment() {
        super("RouteTicketsFragment");
    }

    /**
     * Created during construction with this fragment, before any view exists; initViews attaches
     * it to the buy button.
     */
    private View.OnClickListener clickListener = new RouteTicketsClickListener(this);
    /**
     * Only ever set to true in refreshTicketList and never reset, so once any listed ticket needs
     * a token the flag stays true for this fragment instance.
     */
    private boolean paymentTokenRequired = false;

    /**
     * The trip travels in the arguments bundle under args_trip so it is restored with the
     * fragment; onActivityCreated reads it back.
     */
    public static RouteTicketsFragment newInstance(Trip trip) {
        RouteTicketsFragment fragment = new RouteTicketsFragment();
        Bundle args = new Bundle();
        args.putParcelable("args_trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_route_tickets_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be read before initViews, which formats duration and price from it; getArguments is
        // null if the fragment was not made through newInstance.
        trip = getArguments().getParcelable("args_trip");
        ticketSegments = TicketUtil.collectSegmentTickets(trip);
        initViews();
    }

    protected void initViews() {

        RouteDescriptionView routeDescriptionView = (RouteDescriptionView) getView().findViewById(R.id.ft_smile_route_tickets_description_view);
        // Origin and destination come from the shared RouteState route, not from the trip itself.
        routeDescriptionView.setLocations(RouteState.getRoute().getLocationFrom(), RouteState.getRoute().getLocationTo());
        routeDescriptionView.setAdditionalInfos(TripFormatUtil.formatDuration(trip.getDurationMinutes()), TripFormatUtil.tripPriceText(trip));
        routeDescriptionView.setBookableStatus(trip);

        goButton = (TextView) getView().findViewById(R.id.ft_smile_route_tickets_go_tv);
        goButton.setOnClickListener(clickListener);

        ticketList = (ListView) getView().findViewById(R.id.ft_smile_route_tickets_lv);
        partlyNoticeContainer = getView().findViewById(R.id.ft_smile_route_tickets_partly_notice_container);

        ticketAdapter = new RouteItemAdapter(getActivity());
        ticketList.setAdapter(ticketAdapter);
        refreshTicketList();
    }

    public Trip getTrip() {
        return trip;
    }

    @Override
    public int getTitleResId() {
        return R.string.ft_beam_actionbar_title_route_tickets;
    }

    /**
     * Rebuilds the adapter from scratch: a buyer header, one row per bookable ticket, at most one
     * not-yet-available row, then the terms checkbox. Example: three pairs where only the second
     * is bookable soon give two ticket rows, a count of 2, the plural button text, and the second
     * pair listed last under its own header.
     */
    private void refreshTicketList() {
        int selectedTicketCount = 0;
        // With no adapter the list is skipped and the count stays 0, so the button still gets the
        // plural text.
        if (ticketAdapter != null) {

            ticketAdapter.clearItems();
            Customer customer = CustomerPrefs.getCustomer(getActivity());

            ticketAdapter.addItem(new RouteListItem(Html.fromHtml("<b>Ticketkäufer:</b> " + customer.getFirstName() + " " + customer.getLastName()), RouteItemType.HEADER));
            Pair<Ticket, Segment> notAvailableSegment = null;
            for (Pair<Ticket, Segment> pair : this.ticketSegments) {

                // Tickets bookable soon are not counted; each match overwrites the previous one,
                // so only the last such pair is shown.
                if (TicketUtil.isBookableSoon(pair.first)) {
                    notAvailableSegment = pair;
                } else {
                    // Provider lookup falls back in order: from the ticket, then by vehicle title,
                    // then by the segment's provider name if it has one.
                    MobilityProvider provider = MobilityProvider.fromTicket(pair.first);
                    if (provider == null) {
                        provider = MobilityProvider.fromName(pair.second.getVehicle().getTitle());
                    }
                    if (provider == null && pair.second.getMobilityProvider() != null) {
                        provider = MobilityProvider.fromName(pair.second.getMobilityProvider());
                    }
                    if (provider != null) {
                        TicketUtil.applyLegalAttributes(getActivity(), pair.first, provider, pair.second.getLocationFrom().getTitle(), pair.second.getLocationTo().getTitle(), false, pair.second);
                    }
                    // An unresolved provider counts as needing a token, as does any provider that
                    // allows returns.
                    if (provider == null || provider.isAllowsReturn()) { // no paymentToken required for provider which defines the tickets have no-return
                        paymentTokenRequired = true;
                    }
                    ticketAdapter.addItem(new RouteListItem(pair, false));
                    selectedTicketCount++;
                }
            }
            if (notAvailableSegment != null) {
                String appName = getActivity().getString(R.string.app_name);
                ticketAdapter.addItem(new RouteListItem("Noch nicht in " + appName + " verfügbar", RouteItemType.HEADER));
                ticketAdapter.addItem(new RouteListItem(notAvailableSegment, false));
            }
            // Created once, so the same checkbox view is added again on each rebuild instead of a
            // new one.
            if (agbCheckbox == null) {
                agbCheckbox = new AgbCheckboxView(getActivity());
            }
            ticketAdapter.addItem(new RouteListItem(agbCheckbox));
        }

        if (selectedTicketCount == 1) {
            goButton.setText(R.string.ft_smile_ticket_buy);
        } else {
            goButton.setText(R.string.ft_smile_tickets_buy);
        }


        // The notice is only ever made visible here, never hidden; it shows when the trip has a
        // bookable attribute whose level is anything but FULL.
        if (trip.getAttributes() != null && trip.getAttributes().containsKey("bookable")) {
            CoverageLevel bookableLevel = TicketUtil.getTripBookableLevel(trip);
            if (bookableLevel != CoverageLevel.FULL) {
                partlyNoticeContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * With a required token and a stored token that is null or empty, the customer is sent to
     * PayUnityFragment instead of booking; otherwise the stored token, possibly null when none is
     * required, is passed on.
     */
    protected void startBooking() {
        Logger.debug("RouteTicketsFragment", "is paymentToken required? - " + paymentTokenRequired);
        if (paymentTokenRequired && (CustomerPrefs.getCustomer(getActivity()).getToken() == null || CustomerPrefs.getCustomer(getActivity()).getToken().length() <= 0)) {
            EventDispatcher.selectItem(new PayUnityFragment());
        } else {
            String token = CustomerPrefs.getCustomer(getActivity()).getToken();
            requestBooking(token);
        }
    }

    private void requestBooking(String token) {

        // The trip must carry its route JSON under the jsonRoute attribute; the parsed route gets
        // its tickets applied before it is sent.
        String jsonRoute = (String) trip.getAttributes().get("jsonRoute");
        JsonResponseRoute jsonResponseRoute = WebserviceConfig.getInstance().getGson().fromJson(jsonRoute, JsonResponseRoute.class);
        TicketUtil.applyRouteTickets(jsonResponseRoute, true);

        // Only id and password are copied from the stored customer into a fresh Customer, so no
        // other stored fields go into the request.
        Customer customer = new Customer();
        Customer customerCopy = CustomerPrefs.getCustomer(getActivity());
        customer.setId(customerCopy.getId());
        customer.setPwd(customerCopy.getPwd());

        JsonResponseData responseData = new JsonResponseData();
        responseData.setCustomer(customer);
        responseData.setRoute(jsonResponseRoute);
        JsonResponseRoot responseRoot = new JsonResponseRoot();
        responseRoot.setData(responseData);

        // Replaces the trip list of the shared RouteState route with just this trip, changing
        // shared state before the request is sent, whatever its outcome.
        Route route = RouteState.getRoute();
        ArrayList<Trip> tripList = new ArrayList<>();
        tripList.add(trip);
        route.setTripList(tripList);

        String content = WebserviceConfig.getInstance().getGson().toJson(responseRoot);
        // Posts to the booking endpoint; the reply is parsed as JsonResponseRoot and handed to
        // RouteTicketsBookingCallback together with this fragment.
        new ServerRequest(getActivity(), new FixedUrlProvider("booking", "booking"))
                .postJson(new RouteTicketsBookingCallback(this, JsonResponseRoot.class), content);
    }
}
