/*
 * Shows the outcome of a booking attempt, with the trip's tickets and two buttons. newInstance
 * packs route id, trip, trip JSON and result status into arguments. onActivityCreated unpacks them
 * into package-private fields, which BookingSaveTask and SuccessClickListener read through this
 * fragment. The status picks the subtitle and decides whether the new-route button is shown, and
 * one shared listener handles both buttons.
 */
package com.quavatra.android.beam.route;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.enums.ResultStatus;
import com.quavatra.android.beam.route.ui.RouteItemAdapter;
import com.quavatra.android.beam.route.ui.RouteItemType;
import com.quavatra.android.beam.route.ui.RouteListItem;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.brivel.entity.Pair;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.route.entity.Trip;

import java.util.List;

public class RouteTicketsSuccessFragment extends BaseFragment {

    Trip trip;
    ProgressDialog progressDialog;
    Long routeId;
    String tripJson;
    ResultStatus bookingStatus;
    private View.OnClickListener clickListener = new SuccessClickListener(this);

    public RouteTicketsSuccessFragment() {
        super("RouteTicketsSuccessFragment");
    }

    /**
     * The trip is optional and simply left out of the bundle when null; the JSON string and the
     * status are always stored.
     */
    public static RouteTicketsSuccessFragment newInstance(Long routeId, Trip trip, String jsonTrip, ResultStatus status) {
        RouteTicketsSuccessFragment fragment = new RouteTicketsSuccessFragment();
        Bundle args = new Bundle();
        if (trip != null) {
            args.putParcelable("args_trip", trip);
        }
        args.putString("args_json_trip", jsonTrip);

        args.putSerializable("args_booking_success", status);
        args.putLong("args_route_id", routeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_route_tickets_success_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // trip is null when newInstance got none; routeId is read back as a primitive long and
        // boxed into the field.
        trip = getArguments().getParcelable("args_trip");
        routeId = getArguments().getLong("args_route_id");
        // Read with getSerializable though stored with putString; a String is Serializable, so the
        // cast yields the same value.
        tripJson = (String) getArguments().getSerializable("args_json_trip");
        bookingStatus = (ResultStatus) getArguments().getSerializable("args_booking_success");


        TextView routeButton = (TextView) getView().findViewById(R.id.ft_smile_route_tickets_new_route_tv);
        String title = null;
        // A status not listed here leaves title null, and then no subtitle row is added below.
        switch (bookingStatus) {
            case SUCCESS:

                title = getString(R.string.ft_smile_booking_tickets_status_success);
                break;
            case ERROR:
                title = getString(R.string.ft_smile_booking_tickets_status_error);
                break;
            case CANCELED:
                title = getString(R.string.ft_smile_booking_tickets_status_canceled);
                break;
        }

        ListView ticketList = (ListView) getView().findViewById(R.id.ft_smile_route_success_tickets_lv);
        TextView nextButton = (TextView) getView().findViewById(R.id.ft_smile_route_tickets_success_go_tv);

        RouteItemAdapter adapter = new RouteItemAdapter(getActivity());
        // Rows are the status subtitle first if there is one, then one row per ticket segment with
        // the flag set to true.
        List<Pair<Ticket, Segment>> ticketSegments = TicketUtil.collectTicketSegments(trip);
        if (title != null) {
            adapter.addItem(new RouteListItem(title, RouteItemType.SUBTITLE));
        }
        for (Pair<Ticket, Segment> ticketSegment : ticketSegments) {
            adapter.addItem(new RouteListItem(ticketSegment, true));
        }

        ticketList.setAdapter(adapter);

        // The new-route button is hidden only on SUCCESS; for ERROR, CANCELED or any other status
        // it is visible.
        if (bookingStatus == ResultStatus.SUCCESS) {
            routeButton.setVisibility(View.GONE);
        } else {
            routeButton.setVisibility(View.VISIBLE);
        }

        // Both buttons share one listener, which tells them apart by view id.
        nextButton.setOnClickListener(clickListener);
        routeButton.setOnClickListener(clickListener);


    }
}
