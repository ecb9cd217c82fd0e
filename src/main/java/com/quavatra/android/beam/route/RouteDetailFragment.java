/*
 * Shows the segments of one planned trip as a list and sets up the buttons for going ahead with
 * it. The trip arrives as a parcelable argument set by newInstance and is read back in
 * onActivityCreated. That method also uses the trip's tickets, and whether it contains a ship, to
 * choose the button text and whether a second button appears. saveTrip turns the trip's stored
 * route JSON into a StoredTrip, saves it, makes it the current selection and switches to the
 * mobility screen.
 */
package com.quavatra.android.beam.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.TutorialActivity;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.route.ui.SegmentRowBuilder;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.brivel.json.JsonTrip;
import com.quavatra.brivel.json.response.route.JsonResponseRoute;

public class RouteDetailFragment extends BaseFragment {
    /**
     * The same listener instance is attached to both go buttons in onActivityCreated.
     */
    private View.OnClickListener onClickListener = new GoButtonClickListener(this);

    Trip trip;
    boolean isBookable;


    /**
     * Use this factory rather than the bare constructor: onActivityCreated reads the trip from the
     * arguments under args_trip and throws if no arguments were set.
     */
    public static RouteDetailFragment newInstance(Trip trip) {
        RouteDetailFragment f = new RouteDetailFragment();
        Bundle bun = new Bundle();
        bun.putParcelable("args_trip", trip);
        f.setArguments(bun);
        return f;
    }

    public RouteDetailFragment() {
        super("RouteDetailFragment");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ft_smile_route_detail_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        trip = getArguments().getParcelable("args_trip");
        isBookable = TicketUtil.hasBookableTicket(trip);
        ListView lvRoute = (ListView) getView().findViewById(R.id.ft_smile_route_detail_lv);
        RouteItemAdapter itemAdapter = new RouteItemAdapter(this, getActivity());

        // Each segment becomes one list row, in the order the trip returns them.
        for (Segment seg : trip.getSegmentsList()) {
            SegmentRowBuilder rowDecorator = new SegmentRowBuilder(seg);
            itemAdapter.addItem(rowDecorator);
        }

        lvRoute.setAdapter(itemAdapter);

        TextView goButton = (TextView) getView().findViewById(R.id.ft_smile_route_detail_go_tv);
        goButton.setOnClickListener(onClickListener);

        TextView goWithoutTicketsButton = (TextView) getView().findViewById(R.id.ft_smile_route_detail_go_without_tickets_tv);
        // A trip with a bookable ticket or a ship leg takes the ticket path; for example, a trip
        // with a ship leg but no bookable ticket still gets the proceed-to-tickets text, the
        // second button and the tutorial.
        if (isBookable || TicketUtil.hasShip(trip)) {
            goButton.setText(R.string.ft_smile_route_proceed_to_tickets);
            goWithoutTicketsButton.setOnClickListener(onClickListener);
            // The tutorial is started every time this branch runs, including each time the
            // fragment's activity is created again.
            startActivity(new Intent(getActivity(), TutorialActivity.class));
        } else {
            goWithoutTicketsButton.setVisibility(View.GONE);
            goButton.setText(R.string.ft_smile_route_take_this_trip);
        }
    }

    final void saveTrip() {
        // The jsonRoute attribute must hold a string Gson can parse into a route response with at
        // least one trip; only the first trip is stored.
        String jsonRoute = (String) trip.getAttributes().get("jsonRoute");
        JsonResponseRoute jsonResponseRoute = WebserviceConfig.getInstance().getGson().fromJson(jsonRoute, JsonResponseRoute.class);
        TicketUtil.applyRouteTickets(jsonResponseRoute, false);
        JsonTrip jt = (JsonTrip) jsonResponseRoute.getTrips().get(0);
        jt = TicketUtil.saveAndStripTickets(jt, false, CustomerPrefs.getCustomer(getActivity()).getId());


        // Origin and destination titles come from the current RouteState rather than from the
        // trip, so RouteState must still hold this route when this runs.
        StoredTrip storedTrip = new StoredTrip(jsonResponseRoute.getRouteid(), jt,
                RouteState.getRoute().getLocationFrom().getTitleWithMunincipality(),
                RouteState.getRoute().getLocationTo().getTitleWithMunincipality(),
                this.trip.getTimePlanned().getStart(),
                this.trip.getTimePlanned().getEnd(), true,
                CustomerPrefs.getCustomer(getActivity()).getId()
        );


        storedTrip.save();

        // The trip is saved before it becomes the current selection, and the mobility screen is
        // shown only after both.
        SelectedEntity.setCurrent(storedTrip);
        EventDispatcher.showScreen(Screen.MOBILITY);
    }

}
