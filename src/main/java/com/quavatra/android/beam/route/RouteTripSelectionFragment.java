/*
 * Shows the trips found for the current route, with a pull-down filter panel for vehicle types and
 * sort order, a loading overlay and a prompt about an already existing ticket. On start it may
 * start the route service and then binds to it. The service calls back through the RouteListener
 * methods with trips, loading state and status text. When loading ends the fragment unbinds and
 * marks itself stopped, so the next start redraws the trips it holds instead of binding again.
 * Helper listeners in the package write the drag and filter fields directly; closing the panel
 * applies the filter changes and saves them to CustomerPrefs.
 */
package com.quavatra.android.beam.route;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.SortMode;
import com.quavatra.android.beam.route.ui.RouteDescriptionView;
import com.quavatra.android.beam.route.ui.RouteOptionsView;
import com.quavatra.android.beam.route.ui.TripSelectionView;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.service.RouteBinder;
import com.quavatra.android.beam.service.RouteListener;
import com.quavatra.android.beam.service.RouteService;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.beam.ui.PullDownPushUpInterceptorLayout;
import com.quavatra.android.beam.ui.SmileLoadingView;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.mapper.JsonToDtoMapper;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.util.DimensionUtils;
import com.quavatra.brivel.enums.EnumVehicle;
import com.quavatra.brivel.json.JsonSegment;
import com.quavatra.brivel.json.JsonTrip;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.response.route.JsonResponseRoute;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class RouteTripSelectionFragment extends BaseFragment implements RouteListener {
    TripSelectionView tripSelectionView;
    RouteBinder routeService;
    boolean serviceBound;
    /**
     * Null until the service first delivers trips; until then the pull gestures do nothing and no
     * filter menu is inflated.
     */
    List<Trip> trips;
    private TextView loadingText;
    /**
     * Set by the options-view listener; closeFilterPanel consumes it and resets it.
     */
    boolean filterChanged;
    /**
     * Pixel heights from dimension resources; the opened height also scales the fade and the 55%
     * snap threshold.
     */
    int optionsOpenedHeight;
    int optionsClosedHeight;
    /**
     * Drag distances of the current gesture, written by the pull listener and cleared when the
     * gesture ends.
     */
    float pullDownDistance;
    float pushUpDistance;
    RouteOptionsView routeOptionsView;
    View fadeView;
    /**
     * Last panel height reached by a drag; the animated open and close start the trip list from
     * it.
     */
    int currentPanelHeight;
    /**
     * Mirrors the service's loading state; while it is true, gestures and trip selections are
     * ignored.
     */
    boolean refreshing;
    private RouteDescriptionView descriptionView;
    private View filterActiveIndicator;
    private View loadingView4;
    private SmileLoadingView smileLoadingView;
    private View indicatorView;
    private Menu menu;
    /**
     * Sent to the service on start; it is set only in onCreate.
     */
    private boolean forceLoading;
    /**
     * Set once a load finishes; after that, onStart neither starts nor binds the service and only
     * redraws the cached trips.
     */
    private boolean wasStopped;
    private ServiceConnection serviceConnection = new RouteServiceConnection(this);
    private SortMode sortMode = SortMode.TIME;
    /**
     * Kept so the dialog's button listener can dismiss it.
     */
    AlertDialog ticketDialog;

    public RouteTripSelectionFragment() {
        super("RouteTripSelectionFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_route_trip_selection_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, so every view field stays null until this has run.
        sortMode = CustomerPrefs.getTripSortingMode(getActivity());
        optionsOpenedHeight = getResources()
                .getDimensionPixelSize(R.dimen.ft_smile_trip_segment_options_opened_height);
        optionsClosedHeight = getResources()
                .getDimensionPixelSize(R.dimen.ft_smile_trip_segment_options_closed_height);

        final PullDownPushUpInterceptorLayout pullLayout =
                (PullDownPushUpInterceptorLayout) getView().findViewById(
                        R.id.ft_smile_route_trip_selection_fragment_layout);
        pullLayout.setLimit(optionsOpenedHeight);
        pullLayout.setOnPullDownPushUpListener(new RoutePullListener(this));
        filterActiveIndicator =
                getView().findViewById(R.id.ft_smile_route_trip_selection_filter_active_indicator_iv);

        loadingView4 = getView().findViewById(R.id.ft_smile_route_loading_view);
        smileLoadingView = (SmileLoadingView) getView().findViewById(R.id.ft_smile_route_smile_loading_view_tv);
        loadingText = (TextView) getView().findViewById(R.id.ft_smile_route_loading_view_tv);

        routeOptionsView =
                (RouteOptionsView) getView().findViewById(R.id.ft_smile_route_trip_options_view);
        routeOptionsView.setListener(new FilterChangeListener(this));
        // Restores the vehicle types that closeFilterPanel saved as switched off.
        routeOptionsView.setDisabledVehicles(CustomerPrefs.getFilteredVehicles(getActivity()));

        tripSelectionView =
                (TripSelectionView) getView().findViewById(R.id.ft_smile_route_trip_selection_view);
        fadeView = getView().findViewById(R.id.ft_smile_route_trip_selection_fade_view);
        descriptionView = (RouteDescriptionView) getView().findViewById(
                R.id.ft_smile_route_trip_selection_description_view);
        tripSelectionView.setTripSelectionListener(new TripSelectionListener(this));
        indicatorView =
                getLayoutInflater(savedInstanceState).inflate(
                        R.layout.ft_smile_route_trip_selection_indicator, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Inserted at child index 1, after the layout's first child; its top padding follows the
        // sort mode.
        pullLayout.addView(indicatorView, 1, lp);
        updateIndicatorPadding();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new instance asks the service to force loading and binds to it on its first start.
        forceLoading = true;
        wasStopped = false;
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        routeOptionsView.setSortMode(sortMode);
        // The service is started only when a start location exists, the route's session ID equals
        // "0" and no load has finished yet.
        if (RouteState.getStartLocation() != null && RouteState.getRoute().getSessionID().equals("0")
                && !wasStopped) {
            Intent intent = new Intent(getActivity(), RouteService.class);
            intent.putExtra("extra_force_loading", forceLoading);
            getActivity().startService(intent);
        }
        // After a finished load the fragment stays unbound and redraws from the trips it already
        // holds.
        if (!wasStopped) {
            bindRouteService();
        } else {
            updateTripList(true);
        }

        refreshHeader();
    }

    @Override
    public void onPause() {
        super.onPause();
        setLoadingVisible(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        unbindRouteService();
    }

    @Override
    public boolean isSearchable() {
        // An open filter panel is closed and true is returned without cancelling anything.
        // Otherwise, pending service requests are cancelled, loading is hidden and false is
        // returned.
        if (routeOptionsView.isExpanded()) {
            closeFilterPanel(true, null);
            return true;
        }
        if (serviceBound) {
            routeService.cancelRequests();
        }
        setLoadingVisible(false);
        return false;
    }

    @Override
    public int getTitleResId() {
        return R.string.ft_beam_actionbar_title_route_choose;
    }

    private void updateTripList(boolean refreshHeader) {
        // Returns early when the fragment is not attached, since the views and activity it uses
        // may be unavailable.
        if (!isAdded()) {
            return;
        }
        if (trips != null) {
            // Available vehicles are recomputed first so that the inactive set passed to the trip
            // list matches the current trips.
            updateAvailableVehicles();
            tripSelectionView.setSortMode(sortMode);
            tripSelectionView.setDisabledVehicles(routeOptionsView.getInactiveAndDisabledVehicles(),
                    trips);
        }
        if (refreshHeader) {
            refreshHeader();
        }
    }

    private void refreshHeader() {
        descriptionView.setLocations(RouteState.getRoute().getLocationFrom(), RouteState.getRoute()
                .getLocationTo());
        updateIndicatorPadding();
        // Makes the system call onCreateOptionsMenu again, so the filter item appears once trips
        // exist.
        getActivity().invalidateOptionsMenu();
        // Updates the filter icon and indicator from the available vehicles.
        updateFilterIndicator();
    }

    /**
     * Called on pause and, 150 ms after each loading change, by DelayedRefreshRunnable.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        loadingView4.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            startLoadingAnimation();
        } else {
            smileLoadingView.stopAnimation();
        }
    }
    
    public void startLoadingAnimation() {
    	// Needs an attached activity for the display metrics; without one the overlay shows
    	// unanimated.
    	if(getActivity()!=null && isAdded()){
    			
	        Display display = getActivity().getWindowManager().getDefaultDisplay();
	        DisplayMetrics outMetrics = new DisplayMetrics();
	        display.getMetrics(outMetrics);
	        
	        int screenwith = outMetrics.widthPixels;
	        // The loading view is given the full screen width in pixels before it starts.
	        smileLoadingView.setScreenWidth(screenwith);
	        smileLoadingView.startAnimation();
                
    	}
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Before trips arrive nothing is inflated and menu is not assigned here, so the panel
        // methods then skip their menu updates.
        if (trips != null) {
            inflater.inflate(R.menu.ft_smile_route_trip_filter_menu, menu);
            this.menu = menu;
        }
        updateFilterIndicator();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case R.id.action_filter:
                    openFilterPanel(true, null);
                    return true;
                case R.id.action_ok:
                    closeFilterPanel(true, null);
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * isCoolAnimation chooses a 100 ms animation from startHeight (null when no drag came first)
     * or an instant jump. Either way the menu swaps the filter item for the OK item.
     */
    void openFilterPanel(boolean isCoolAnimation, Integer startHeight) {
        fadeView.setVisibility(View.VISIBLE);
        if (isCoolAnimation) {
            routeOptionsView.animateExpand(startHeight, optionsOpenedHeight, 100);
            // ObjectAnimator drives the trip list through its setHeight method, starting from the
            // last drag height.
            ObjectAnimator heightAnimator =
                    ObjectAnimator.ofInt(tripSelectionView, "height", currentPanelHeight,
                            optionsOpenedHeight);
            heightAnimator.setDuration(100);
            heightAnimator.start();
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(fadeView, "alpha", fadeView
                    .getAlpha(), 1);
            fadeAnimator.setDuration(100);
            fadeAnimator.start();
        } else {
            routeOptionsView.expand();
            tripSelectionView.setHeight(optionsOpenedHeight);
            fadeView.setAlpha(1);
        }
        if (menu != null) {
            if (menu.findItem(R.id.action_filter) != null) {
                menu.findItem(R.id.action_filter).setVisible(false);
            }
            if (menu.findItem(R.id.action_ok) != null) {
                menu.findItem(R.id.action_ok).setVisible(true);
            }
        }
    }

    final void closeFilterPanel(boolean isCoolAnimation, Integer startHeight) {
        fadeView.setVisibility(View.GONE);
        if (isCoolAnimation) {
            routeOptionsView.animateCollapse(startHeight, 100);
            ObjectAnimator heightAnimator =
                    ObjectAnimator.ofInt(tripSelectionView, "height", currentPanelHeight,
                            optionsClosedHeight);
            heightAnimator.setDuration(100);
            heightAnimator.start();
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(fadeView, "alpha", fadeView
                    .getAlpha(), 0);
            fadeAnimator.setDuration(100);
            fadeAnimator.start();
        } else {
            routeOptionsView.collapse();
            tripSelectionView.setHeight(optionsClosedHeight);
            fadeView.setAlpha(0);
        }
        if (menu != null) {
            if (menu.findItem(R.id.action_ok) != null) {
                menu.findItem(R.id.action_ok).setVisible(false);
            }
            if (menu.findItem(R.id.action_filter) != null) {
                menu.findItem(R.id.action_filter).setVisible(true);
            }
        }

        // Applied only when the options view reported a change since the last close. The new sort
        // mode and filters go to the trip list and are saved to preferences.
        if (filterChanged) {
            updateFilterIndicator();
            sortMode = routeOptionsView.getSortMode();
            tripSelectionView.setSortMode(sortMode);
            tripSelectionView.setDisabledVehicles(routeOptionsView.getInactiveAndDisabledVehicles(),
                    trips);
            CustomerPrefs.setTripSortingMode(getActivity(), sortMode);
            updateIndicatorPadding();
            filterChanged = false;

            // Only vehicles available on this route that are switched off are saved, as their
            // toString values; they are restored on activity creation and on each trip update.
            HashSet<EnumVehicle> disabledVehicles =
                    routeOptionsView.getCurrentlyAvailableButDisabledVehicles();
            HashSet<String> disabledVehiclesStrings = new HashSet<String>();
            for (EnumVehicle vehicle : disabledVehicles) {
                disabledVehiclesStrings.add(vehicle.toString());
            }
            CustomerPrefs.setFilteredVehicles(getActivity(), disabledVehiclesStrings);

        }
    }

    private void updateFilterIndicator() {
        // Does nothing until onActivityCreated has found the options view.
        if (routeOptionsView != null) {
            boolean hasAvailableVehicles = routeOptionsView.hasAvailableVehicles();
            if (menu != null && menu.findItem(R.id.action_filter) != null) {
                if (hasAvailableVehicles) {
                    menu.findItem(R.id.action_filter).setIcon(R.drawable.ft_smile_icon_filter_active);
                } else {
                    menu.findItem(R.id.action_filter).setIcon(R.drawable.ft_smile_icon_filter_white);
                }
            }
            filterActiveIndicator.setVisibility(hasAvailableVehicles ? View.VISIBLE : View.GONE);
        }
    }

    private void updateIndicatorPadding() {
        // Moves the indicator down by a fixed amount per sort mode: 10 dp for TIME, 33 for PRICE
        // and 55 for CO2.
        switch (sortMode) {
            case CO2:
                indicatorView.setPadding(0, DimensionUtils.dpToPx(55, getActivity()), 0, 0);
                break;
            case PRICE:
                indicatorView.setPadding(0, DimensionUtils.dpToPx(33, getActivity()), 0, 0);
                break;
            case TIME:
                indicatorView.setPadding(0, DimensionUtils.dpToPx(10, getActivity()), 0, 0);
                break;
        }
    }

    private void updateAvailableVehicles() {
        // Collects every non-null vehicle type across all segments of all trips; an exception is
        // logged and skips the updates that follow it.
        try {
            HashSet<EnumVehicle> available = new HashSet<EnumVehicle>();
            for (Trip trip : trips) {
                if (trip.getSegmentsList() != null) {
                    for (Segment segment : trip.getSegmentsList()) {
                        if (segment.getVehicle().getType() != null) {
                            available.add(segment.getVehicle().getType());
                        }
                    }
                }
            }
            routeOptionsView.setAvailableVehicles(available);
            // Saved filters are applied again after the available set changes.
            routeOptionsView.setDisabledVehicles(CustomerPrefs.getFilteredVehicles(getActivity()));
        } catch (Exception ex) {
            Logger.error("RouteTripSelectionFragment", "could not detect available vehicles", ex);
        }
    }

    private void showErrorDialog(JsonResponseMessage jsonResponseMessage, String errorMsg) {
        // Text priority: first a non-empty server message whose code is not OK, then errorMsg,
        // then the generic no-response text. A non-empty server message with code OK keeps the
        // generic text even when errorMsg is set.
        String errorText = getActivity().getString(R.string.ft_smile_route_no_response);
        if (jsonResponseMessage != null && jsonResponseMessage.getValue() != null
                && !jsonResponseMessage.getValue().isEmpty()) {
            if (EnumResponseMessage.fromCode(jsonResponseMessage.getMessageCode()) != EnumResponseMessage.OK) {
                errorText = jsonResponseMessage.getValue();
            }
        } else if (errorMsg != null) {
            errorText = errorMsg;
        }
        // Skipped when detached, since the builder needs the activity.
        if (isAdded()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("Fehler");
            dialog.setMessage(errorText);
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.create().show();
        }
    }

    private void bindRouteService() {
        // BIND_AUTO_CREATE creates the service if needed; serviceBound becomes true only later, in
        // the connection callback.
        getActivity().bindService(new Intent(getActivity(), RouteService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    private void unbindRouteService() {
        // The guard keeps repeated calls, such as onStop after a finished load, from detaching or
        // unbinding a second time.
        if (serviceBound) {
            routeService.detach(this);
            if (getActivity() != null) {
                getActivity().unbindService(serviceConnection);
            }
            serviceBound = false;
        }
    }

    @Override
    public void onStatusChanged(String statusMessage) {
        // Status messages from the service are always shown as error dialog text.
        showErrorDialog(null, statusMessage);
    }

    @Override
    public void onTripsUpdated(List<Trip> allTrips, boolean selectDefaultTrip) {
        // The list is created once and then refilled, so a null allTrips leaves an empty, non-null
        // list that still enables gestures.
        if (trips == null) {
            trips = new ArrayList<Trip>();
        }
        trips.clear();
        if (allTrips != null) {
            trips.addAll(allTrips);
        }

        updateTripList(selectDefaultTrip);
        // Only an update that selects the default trip triggers the existing-ticket check.
        if (selectDefaultTrip) {
            checkExistingTickets();
        }
    }

    @Override
    public void onLoadingStatusChanged(String status) {
    	// Status text is rendered as HTML.
    	loadingText.setText(Html.fromHtml(status));
    }

    @Override
    public void onLoadingChanged(boolean refreshing) {
        this.refreshing = refreshing;
        // Once loading ends, the fragment unbinds and marks itself stopped, so later starts reuse
        // the cached trips.
        if (!refreshing) {
            unbindRouteService();
            wasStopped = true;
        }
        // The overlay change runs 150 ms later on this thread's looper; each runnable carries its
        // own flag, so quick toggles apply in order.
        new Handler().postDelayed(new DelayedRefreshRunnable(this, refreshing), 150);
    }

    // Shows the ticket dialog once a trip with several tickets contains one marked as existing.
    private void checkExistingTickets() {
        // Only trips with more than one ticket are checked; the first match shows a single dialog
        // and ends the search.
        for (Trip trip : trips) {
            if (trip.getTicketList() != null && trip.getTicketList().size() > 1) {
                for (Ticket ticket : trip.getTicketList()) {
                    if (ticket.getAttributes().containsKey("existingTicket")
                            && (Boolean) ticket.getAttributes().get("existingTicket")) {
                        showAlreadyUsedTicketDialog();
                        return;
                    }
                }
            }
        }
    }

    private void showAlreadyUsedTicketDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View customLayout =
                getActivity().getLayoutInflater().inflate(
                        R.layout.ft_smile_oebb_ticket_already_used_dialog, null);
        ExistingTicketDialogListener listener = new ExistingTicketDialogListener(this);
        customLayout.findViewById(R.id.ft_smile_oebb_ticket_already_used_reuse_btn)
                .setOnClickListener(listener);
        customLayout.findViewById(R.id.ft_smile_oebb_ticket_already_used_rebuy_btn)
                .setOnClickListener(listener);
        builder.setView(customLayout);
        // Not cancelable, so only the two buttons close it, each through the listener that also
        // applies the choice.
        builder.setCancelable(false);
        ticketDialog = builder.create();
        ticketDialog.show();
    }

    final void applyExistingOebbTicket(final boolean reuseExisting) {
        Logger.debug("RouteTripSelectionFragment", "existing oebb ticket, using existing ticket: "
                + reuseExisting);
        // Each trip is rebuilt from the route JSON stored in its jsonRoute attribute, using only
        // the route's first trip; trips without an existing ticket are kept unchanged.
        ArrayList<Trip> modifiedTrips = new ArrayList<Trip>();

        for (Trip trip : trips) {
            String jsonRouteStr = (String) trip.getAttributes().get("jsonRoute");
            JsonResponseRoute jsonRoute =
                    WebserviceConfig.getInstance().getGson()
                            .fromJson(jsonRouteStr, JsonResponseRoute.class);

            JsonTrip jsonTrip = jsonRoute.getTrips().get(0);
            int existingIndex = -1;
            boolean existingTicket = false;
            if (jsonTrip.getTickets() != null && jsonTrip.getTickets().size() > 0) {
                for (int i = 0; i < jsonTrip.getTickets().size(); i++) {
                    JsonResponseTicket ticket = jsonTrip.getTickets().get(i);
                    if (ticket.getAttributes() != null
                            && ticket.getAttributes().containsKey("existingTicket")
                            && (Boolean) ticket.getAttributes().get("existingTicket")) {
                        // When several tickets are marked, the last one wins.
                        existingIndex = i;
                        existingTicket = true;
                    }
                }
            }

            if (existingTicket) {

                // Adjust the price for the now selected tickets
                // New price = original price - existing ticket price
                if (jsonTrip.getAttributes() != null
                        && jsonTrip.getAttributes().containsKey("tripPrice")) {

                    Double tripPrice = (Double) jsonTrip.getAttributes().get("tripPrice");
                    // The ticket right after the existing one is its replacement. Reusing
                    // subtracts the replacement's price from a positive trip price: 80.0 minus
                    // 30.0 gives 50.0.
                    if (reuseExisting && tripPrice > 0
                            && existingIndex + 1 < jsonTrip.getTickets().size()
                            && jsonTrip.getTickets().get(existingIndex + 1).getPrice() != null) {
                        Double newTripPrice =
                                tripPrice - jsonTrip.getTickets().get(existingIndex + 1).getPrice();
                        Logger.debug("RouteTripSelectionFragment", "setting trip price from '"
                                + tripPrice + "' to '" + newTripPrice + "'");
                        jsonTrip.getAttributes().put("tripPrice", newTripPrice);
                    }

                }

                List<JsonResponseTicket> existOnlyTicket = new ArrayList<JsonResponseTicket>();
                for (int i = 0; i < jsonTrip.getTickets().size(); i++) {
                    // Keeps the existing ticket when reusing, or the one after it when rebuying,
                    // plus all other tickets: with [A, E, R, B] and E existing, reuse keeps [A, E,
                    // B] and rebuy keeps [A, R, B].
                    if ((i == existingIndex && reuseExisting)
                            || (i == existingIndex + 1 && !reuseExisting)
                            || (i != existingIndex && i != existingIndex + 1)) {
                        existOnlyTicket.add(jsonTrip.getTickets().get(i));
                    }
                }
                // An empty result leaves the original ticket list in place.
                if (existOnlyTicket.size() > 0) {
                    jsonTrip.setTickets(existOnlyTicket);
                }
                for (JsonSegment jsonSegment : jsonTrip.getSegments()) {
                    // Segments with several tickets keep only the first (reuse) or the second
                    // (rebuy); single-ticket segments stay unchanged.
                    if (jsonSegment.getTickets() != null && jsonSegment.getTickets().size() > 1) {
                        List<JsonResponseTicket> tickets = new ArrayList<JsonResponseTicket>();
                        if (reuseExisting) {
                            tickets.add(jsonSegment.getTickets().get(0));
                        } else {
                            tickets.add(jsonSegment.getTickets().get(1));
                        }
                        jsonSegment.setTickets(tickets);
                        Logger.debug("RouteTripSelectionFragment",
                                "existing oebb ticket, jsonSegment.ticketList now using ticket at index: "
                                        + (reuseExisting ? "0" : "1"));
                    }
                }

                // The edited JSON trip is mapped to a new Trip and the route JSON is serialized
                // again into its attributes, so later reads see the edited data.
                Trip mapTrip = JsonToDtoMapper.mapTrip(jsonTrip);
                jsonRoute.setTrips(Arrays.asList(jsonTrip));
                String gson = WebserviceConfig.getInstance().getGson().toJson(jsonRoute);
                mapTrip.getAttributes().put("jsonRoute", gson);
                modifiedTrips.add(mapTrip);
            } else {
                modifiedTrips.add(trip);
            }
        }
        // Replaces the list object, then redraws the trip list and refreshes the header.
        trips = modifiedTrips;
        updateTripList(true);
    }
}
