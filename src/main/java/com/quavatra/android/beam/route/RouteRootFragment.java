/*
 * Main route planning screen. It shows start, destination and time from the shared RouteState, a
 * list of past routes, and a battery indicator for customers with an e-car. refreshViews redraws
 * from RouteState and also acts on a pending route request; it runs after setup, on resume, after
 * a history pick and from the battery dialog. submitRoute validates the state, fills in the device
 * position for current-location entries and opens trip selection. onLocation keeps the latest
 * position.
 */
package com.quavatra.android.beam.route;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.entity.RouteHistory;
import com.quavatra.android.beam.route.ui.HistoryAdapter;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.beam.ui.NumberProgressBar;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.brivel.json.smile.Customer;
import com.quavatra.brivel.json.smile.CustomerVehicle;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RouteRootFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private HistoryAdapter routeAdapter;

    /**
     * Package-visible so RouteRootLoadingListener can show and hide it while history loads.
     */
    ProgressBar loadingBar;
    
    private TextView fromText;
    private TextView toText;
    private TextView whenText;
    private TextView goText;
    private View fromLayout;
    private View toLayout;

    /**
     * Latest device position from onLocation. It stays null until a fix arrives while the screen
     * is visible, and while null, routes that use the current location fail in submitRoute.
     */
    private GeoPoint currentLocation;

    private NumberProgressBar batteryProgress;
    private ImageView batteryIcon;

    private View batterySettingsView;

    /**
     * Shows a set request time with two-digit day and month, a four-digit year and 24-hour time.
     */
    private DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd.MM.yyyy, HH:mm");

    public RouteRootFragment() {
        super("RouteRootFragment", true, true);
    }

    @Override
    public int getTitleResId() {
        return R.string.ft_beam_actionbar_title_route_root;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_route_root_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingBar = (ProgressBar) getView().findViewById(R.id.ft_smile_route_root_history_loading_pb);
        ListView historyList = (ListView) getView().findViewById(R.id.ft_smile_route_root_history_lv);
        historyList.setOnItemClickListener(this);

        // The loading listener is attached before loadHistory, so the progress bar follows the
        // first load.
        routeAdapter = new HistoryAdapter(getActivity());
        routeAdapter.setListener(new RouteRootLoadingListener(this));
        historyList.setAdapter(routeAdapter);
        routeAdapter.loadHistory();
        
        fromText = (TextView) getView().findViewById(R.id.ft_smile_route_root_from_tv);
        toText = (TextView) getView().findViewById(R.id.ft_smile_route_root_to_tv);
        whenText = (TextView) getView().findViewById(R.id.ft_smile_route_root_when_tv);
        goText = (TextView) getView().findViewById(R.id.ft_smile_route_root_go_tv);
        
        fromLayout = getView().findViewById(R.id.ft_smile_route_root_from_ll);
        toLayout = getView().findViewById(R.id.ft_smile_route_root_to_ll);

        batteryProgress = (NumberProgressBar) getView().findViewById(R.id.ft_smile_route_root_battery_progress);

        batterySettingsView = getView().findViewById(R.id.ft_smile_route_root_battery_settings);
        // clickListener is a field initialiser, so it already exists here and every view below
        // shares one RouteRootClickListener.
        batterySettingsView.setOnClickListener(clickListener);

        batteryIcon = (ImageView) getView().findViewById(R.id.ft_smile_route_root_battery_icon_iv);
        
        fromLayout.setOnClickListener(clickListener);
        toLayout.setOnClickListener(clickListener);
        whenText.setOnClickListener(clickListener);
        goText.setOnClickListener(clickListener);
        getView().findViewById(R.id.ft_smile_route_root_switch_down_iv).setOnClickListener(clickListener);
        getView().findViewById(R.id.ft_smile_route_root_switch_up_iv).setOnClickListener(clickListener);

        refreshViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return, because screens such as location search change RouteState while this
        // one is hidden.
        refreshViews();
    }

    /**
     * A null location clears the matching text.
     */
    private void updateLocationTexts() {
        if (RouteState.getStartLocation() != null)
            fromText.setText(RouteState.getStartLocation().getDisplayName());
        else
            fromText.setText(null);
        if (RouteState.getEndLocation() != null)
            toText.setText(RouteState.getEndLocation().getDisplayName());
        else
            toText.setText(null);
    }

    public void refreshViews() {
        updateLocationTexts();

        String whenText2 = "";
        // Any value other than "arr" is shown as departure.
        if (RouteState.getRoute().getDeparr().equals("arr"))
            whenText2 += getActivity().getString(R.string.ft_smile_route_arrival) + ": ";
        else
            whenText2 += getActivity().getString(R.string.ft_smile_route_depature) + ": ";
        // With no request time the text ends with the "now" string instead of a formatted date.
        if (RouteState.getRoute().getRequestTime() != null)
            whenText2 += RouteState.getRoute().getRequestTime().toString(dateFormatter);
        else
            whenText2 += getActivity().getString(R.string.ft_smile_route_now);
        this.whenText.setText(whenText2);

        // The go text is white only when both ends are set. It stays clickable either way, and
        // submitRoute reports what is missing.
        if (RouteState.getStartLocation() != null && RouteState.getEndLocation() != null)
        	goText.setTextColor(getResources().getColor(android.R.color.white));
        else
        	goText.setTextColor(getResources().getColor(R.color.ft_beam_blue_gray_bright));
        
        // battery indicator, only shown for e-cars
        batterySettingsView.setVisibility(View.GONE);
        // The indicator starts hidden and is shown when any vehicle type equals "E-Car" ignoring
        // case. Without a customer it stays hidden.
        Customer customer = CustomerPrefs.getCustomer(getActivity());
        if (customer != null) {
            for (CustomerVehicle vehicle : customer.getCustomerVehicle()) {
                if (vehicle.getVehicletype().equalsIgnoreCase("E-Car")) {
                    batterySettingsView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        if (batterySettingsView.getVisibility() == View.VISIBLE) {
            int batteryLevel = RouteState.getBatteryLevel(getActivity());
            // Animates over 500 ms from the bar's current progress to the stored level, so a
            // refresh with an unchanged level leaves it still.
            ObjectAnimator anim = ObjectAnimator.ofInt(batteryProgress, "progress", batteryProgress.getProgress(), batteryLevel);
            anim.setDuration(500);
            anim.start();

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Below 20 the icon is aligned right, from 20 up it is aligned left: 19 goes right, 20
            // goes left.
            if (batteryLevel < 20)
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            else
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            batteryIcon.setLayoutParams(lp);
        }

        // A pending request with a real start place and a destination is submitted at once. With
        // no start, the current-location placeholder is inserted. A current-location start waits
        // for onLocation to submit.
        if (RouteState.isPending()) {
            if (RouteState.getStartLocation() != null
                    && (!"currentlocation".equals(RouteState.getStartLocation().getType()) && RouteState.getEndLocation() != null)) {
                // Current position not used on start? Then we got a From position and a Destination, go immediately
                submitRoute();
                // The flag is cleared after the call whether or not submitRoute passed its checks.
                RouteState.setPending(false);
            } else if (RouteState.getStartLocation() == null) {
                RouteState.setStartLocation(LocationRecord.createCurrentLocation(getActivity()));
            }
        }
    }

    @Override
    public void onLocation(Location location) {
        // Positions are ignored while the screen is not visible.
        if (isVisible()) {
            this.currentLocation = new GeoPoint(location);
            // Completes a pending request whose start is the current location, now that a position
            // is known.
            if (RouteState.isPending() && "currentlocation".equals(RouteState.getStartLocation().getType())) {
                submitRoute();
                RouteState.setPending(false);
            }
        }
    }

    final void switchLocations() {
        // Returns early only when both ends are null; when one end is set, the swap moves it to
        // the other side.
        if (RouteState.getStartLocation() == null && RouteState.getEndLocation() == null) {
            // Just skip swapping if no values are there
            return;
        }

        RouteState.swapLocations();
        updateLocationTexts();
    }

    /**
     * Checks run in order: both ends set, names differ, and any set time is less than 5 minutes
     * past. A time 3 minutes ago passes, while one 6 minutes ago fails because adding 5 minutes
     * still lands before now.
     */
    final void submitRoute() {
        if (RouteState.getStartLocation() == null || RouteState.getEndLocation() == null) {
            showRouteError(getActivity().getString(R.string.ft_smile_route_please_choose_start_and_destination));

        } else if (RouteState.getStartLocation().getName().equals(RouteState.getEndLocation().getName())) {
            showRouteError(getActivity().getString(R.string.ft_smile_route_start_and_destination_identical));
        
        } else if (RouteState.getRoute().getRequestTime() != null && !RouteState.getRoute().getRequestTime().plusMinutes(5).isAfterNow()) {
            showRouteError(getActivity().getString(R.string.ft_smile_route_depature_time_in_past));
        
        } else {
            // Current-location entries get the latest position copied in. If there is no fix, the
            // request is neither filled nor saved and a location error is shown.
            boolean hasCurrent = true;
            if (RouteState.getStartLocation().getType().equals("currentlocation")) {
                if (currentLocation != null)
                    RouteState.getStartLocation().setGeoPoint(currentLocation);
                else
                    hasCurrent = false;
            }
            if (RouteState.getEndLocation().getType().equals("currentlocation")) {
                if (currentLocation != null)
                    RouteState.getEndLocation().setGeoPoint(currentLocation);
                else
                    hasCurrent = false;
            }
            if (hasCurrent) {
                // The request is filled first, so the async save and trip selection both see it.
                RouteState.fillRequest(getActivity());
                // store the route
                RouteState.saveRouteAsync(getActivity());

                EventDispatcher.selectItem(new RouteTripSelectionFragment());
            } else {
                showRouteError(getActivity().getString(R.string.ft_smile_location_couldnt_retrieve_your_location));
            }
        }
    }

    /**
     * Error dialog whose OK button has no listener, so it only closes.
     */
    private void showRouteError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.ft_smile_route_route_invalid);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Created with the fragment, so it exists before onActivityCreated attaches it to views.
     */
    private View.OnClickListener clickListener = new RouteRootClickListener(this);

    /**
     * Replaced by RouteRootClickListener each time the battery settings are tapped.
     */
    BatteryLevelDialog batteryDialog;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RouteHistory route = routeAdapter.getItem(position);
        if (route != null) {
            RouteState.setStartLocation(route.getLocationFrom());
            RouteState.setEndLocation(route.getLocationTo());
            refreshViews();
        }
    }
}
