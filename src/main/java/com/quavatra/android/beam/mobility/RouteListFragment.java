/*
 * Route page of the mobility pager. It lists the trip's segments with a cancel row appended, and
 * it watches location fixes to notify a push server when the user nears a bike sharing leg. The
 * trip and the fixes arrive as events on the shared bus while the fragment is resumed, and each
 * trip event rebuilds the list, expanding segments that are in progress. Cancelling runs through
 * the cancel row's dialogs, which call back into cancelRoute. The flag pushServerUpdated is shared
 * with the push callback, which updates it after each request.
 */
package com.quavatra.android.beam.mobility;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.SharedClientHolder;
import com.quavatra.android.beam.location.LocationHolder;
import com.squareup.otto.Subscribe;
import com.quavatra.android.beam.route.adapter.RouteSegmentAdapter;
import com.quavatra.android.beam.trip.TripHolder;
import com.quavatra.android.beam.net.CloseRouteRequest;
import com.quavatra.android.beam.push.PushUpdateRequest;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.beam.ui.MergeListAdapter;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.brivel.enums.EnumVehicle;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

public class RouteListFragment extends BaseFragment {
    private ListView segmentList;
    private RouteSegmentAdapter segmentAdapter;
    /**
     * Kept from onCreateView so showTrip can inflate the cancel row later.
     */
    private LayoutInflater inflater;
    private Trip trip;
    private MergeListAdapter mapLegend;

    private Location lastLocation;
    /**
     * Destination station name of the last push update sent; used together with pushServerUpdated
     * to avoid repeat requests.
     */
    private String lastNotifiedStation;
    /**
     * Package-visible because the push update callback writes it: false at start and on error,
     * true once data arrives.
     */
    boolean pushServerUpdated = false;

    public RouteListFragment() {
        super("RouteRootFragment", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        final View view = inflater.inflate(
                R.layout.ft_smile_mobility_route_fragment, container, false);
        this.inflater = inflater;
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        segmentList = (ListView) getView()
                .findViewById(R.id.ft_smile_route_segments_lv);

    }

    @Override
    public void onResume() {
        super.onResume();
        SharedClientHolder.getClient().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedClientHolder.getClient().unregister(this);
    }

    @Subscribe
    public void onTripLoadedEvent(TripHolder holder) {
        // Trip events that arrive while the page is not added or not visible are dropped, so trip
        // keeps its previous value until a later event.
        if (isAdded() && isVisible()) {
            trip = holder.getTrip();
            showTrip();
            setLoadingVisible(false);
        }
    }

    private void showTrip() {
        // A new merge adapter for each trip event, holding the segment adapter and one cancel row.
        mapLegend = new MergeListAdapter();

        // The segment adapter is reused across trips; only its contents are replaced.
        if (segmentAdapter == null) {
            segmentAdapter = new RouteSegmentAdapter(getActivity());
        }
        if (trip != null) {
            segmentAdapter.clear();
            segmentAdapter.addAll(trip.getSegmentsList());
            for (int i = 0; i< trip.getSegmentsList().size(); i++){
                Segment segment = trip.getSegmentsList().get(i);
                // A segment is expanded when the current time lies strictly between its planned
                // start and end. For example, a plan of 10:00 to 10:20 is expanded at 10:05 but
                // not at 10:20, because the end must still be after now.
                if (segment.getTimePlanned() != null && segment.getTimePlanned().getStart().isBeforeNow() && segment.getTimePlanned().getEnd().isAfterNow()) {
                    segmentAdapter.expandPosition(i);
                }
            }
        }
        // Added even when trip is null, so the cancel row is always present.
        mapLegend.addAdapter(segmentAdapter);

        // Inflated without a parent; the merge adapter appends it as the last row of the list.
        View cancelView = inflater.inflate(R.layout.ft_smile_default_list_button_row, null,
                false);
        TextView titleView = (TextView) cancelView.findViewById(R.id.ft_smile_default_list_button_title_tv);
        titleView.setGravity(Gravity.CENTER);
        ImageView iconView = (ImageView) cancelView.findViewById(R.id.ft_smile_default_list_button_icon_iv);

        titleView.setText(R.string.ft_smile_mobility_quit_route_dialog_title);
        iconView.setVisibility(View.GONE);
        // Each rebuild attaches a new click listener bound to this fragment; the dialogs use it to
        // reach cancelRoute.
        cancelView.setOnClickListener(new RouteCancelClickListener(this));
        mapLegend.addView(cancelView);

        segmentList.setAdapter(mapLegend);
    }

    final void cancelRoute() {
        // Needs a current selection and a stored customer; both are read without null checks.
        Customer customer = CustomerPrefs.getCustomer(getActivity());

        CloseRouteRequest request = new CloseRouteRequest(
                SelectedEntity.getCurrent().getRouteId(), customer.getId(),
                customer.getPwd());

        // The progress dialog is shown and dismissed only by the callback, in its start and finish
        // hooks.
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle(getActivity().getString(R.string.ft_smile_route_canceling));
        progress.setMessage(getString(R.string.ft_smile_please_wait));

        new ServerRequest(getActivity(), request).get
                (new CancelRouteRequestHandler(this, JsonResponseRoot.class, progress));
    }

    @Subscribe
    public void onNewLocationEvent(LocationHolder holder) {
        onLocation(holder.getLocation());
    }

    @Override
    public void onLocation(Location location) {
        Logger.debug("MobilityAssistentRouteFragment", "got location: " + location.toString());
        // A fix is used only if it is more than 50 metres from the last accepted one, and the
        // first fix is always used. For example, a fix 30 m away is skipped, while one 60 m away
        // becomes the new reference and starts the segment check.
        if (lastLocation == null || lastLocation.distanceTo(location) > 50) {
            lastLocation = location;
            if (trip != null) {
                for (int i = 0; i < trip.getSegmentsList().size(); i++) {
                    Segment segment = trip.getSegmentsList().get(i);
                    // notify the push server when close to a bike sharing segment
                    if (segment.getLocationFrom().getGeoPoint() != null) {
                        float distance = location.distanceTo(segment.getLocationFrom().getGeoPoint().toLocation());
                        Logger.debug("MobilityAssistentRouteFragment", "distance to segment: " + distance);
                        // Only segments whose start is under 100 metres from the fix go on to the
                        // bike check.
                        if (distance < 100) {
                            // A segment counts if it is itself bike sharing or comes right after a
                            // bike sharing segment. For legs walk, bike, walk, nearing the start
                            // of the third leg also counts. The i != 0 check keeps the
                            // previous-segment lookup inside the list.
                            boolean by_bike = false;
                            if (segment.getVehicle().getType() != null && segment.getVehicle().getType().equals(EnumVehicle.bikeSharing)) {
                                by_bike = true;
                            }else if (i != 0 && EnumVehicle.bikeSharing.equals(trip.getSegmentsList().get(i - 1).getVehicle().getType())) {
                                by_bike = true;
                            }
                            if (by_bike && segment.getTimePlanned() != null) {
                                // A request is sent when no station has been notified yet, the
                                // station has changed, or the last update did not succeed. For
                                // example, the same station with pushServerUpdated true sends
                                // nothing.
                                if (lastNotifiedStation == null || !lastNotifiedStation.equals(segment.getLocationTo().getName()) || !pushServerUpdated) {
                                    // The trip's last segment supplies the final destination's
                                    // title and point for the request.
                                    Segment lastTransferSegment = trip.getSegmentsList().get(trip.getSegmentsList().size() - 1);
                                    // Recorded before the request completes; a failure is caught
                                    // through pushServerUpdated instead.
                                    lastNotifiedStation = segment.getLocationTo().getName();
                                    PushUpdateRequest request = new PushUpdateRequest(false, segment.getTimePlanned().getEnd(),
                                            segment.getLocationTo().getName(), lastTransferSegment.getLocationTo().getTitle(),
                                            lastTransferSegment.getLocationTo().getGeoPoint());
                                    new ServerRequest(getActivity(), request).get(new PushUpdateRequestHandler(this, JsonResponseRoot.class));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
