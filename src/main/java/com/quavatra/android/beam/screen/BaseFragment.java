/*
 * Common base for the app's screens that adds optional services on top of the support Fragment
 * lifecycle: an action-bar title, a shared loading view, a contextual action mode and
 * fused-location updates through a Google Play services client. With withPositionService, onCreate
 * builds the client and onStart connects it. onConnected then delivers the last known fix and
 * starts updates; onPause and onResume stop and restart them, and onStop disconnects. Fixes flow
 * from onLocationChanged through onLocation to onLocationUpdate, which subclasses override.
 */
package com.quavatra.android.beam.screen;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.brivel.log.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.DecimalFormat;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class BaseFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Shared Joda formatters: the iso patterns are year-month-day, the dotted ones are day-first,
     * and isoDateTimeFormat adds milliseconds and a numeric zone offset.
     */
    public static final DateTimeFormatter isoDateFormat = DateTimeFormat.forPattern("yyyy-MM-dd");

    public static final DateTimeFormatter germanDateFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
    protected static final DateTimeFormatter germanDateTimeFormat = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm");
    protected static final DateTimeFormatter timeFormat = DateTimeFormat.forPattern("HH:mm");
    public static final DateTimeFormatter isoDateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * Always prints two decimals and a trailing euro sign, e.g. 3.5 becomes "3.50 €"; the decimal
     * separator follows the default locale's symbols.
     */
    public static final DecimalFormat priceFormat = new DecimalFormat("0.00 \u20ac");

    private ActionMode.Callback actionModeCallback = new ActionModeCallback(this);
    private String tag;
    private boolean keepState;
    private boolean usePositionService;
    /**
     * Holds what startActionMode returned; non-null means a mode is open, and ActionModeCallback
     * resets it to null when the mode is destroyed.
     */
    Object actionMode;
    boolean allowDiscard;
    boolean allowEdit;
    /**
     * Stays null when the layout has no view with the default loading id, which makes
     * setLoadingVisible a no-op.
     */
    private View loadingView;
    protected LocationRequest locationRequest;
    /**
     * Only created when usePositionService is true. onResume, onPause and onStop null-check it,
     * but onStart relies on usePositionService instead, so createApiClient must already have run
     * in onCreate.
     */
    private GoogleApiClient apiClient;

    /**
     * The one-argument constructor leaves keepState and usePositionService false.
     */
    public BaseFragment(String fragmentTag) {
        this.tag = fragmentTag;
    }

    public BaseFragment(String fragmentTag, boolean keepState) {
        this.keepState = keepState;
        this.tag = fragmentTag;
    }

    public BaseFragment(String fragmentTag, boolean keepState, boolean withPositionService) {
        this.keepState = keepState;
        this.tag = fragmentTag;
        this.usePositionService = withPositionService;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.debug(tag, "onAttach: " + tag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug(tag, "onDetach: " + tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isLocationEnabled needs getActivity(), which is set because onAttach precedes onCreate.
        // A disabled provider only triggers the hook; the client is still built.
        if (usePositionService) {
            Logger.debug("BaseFragment", tag + " binding position service");
            if (!isLocationEnabled()) {
                onLocationDisabled();
            }
            createApiClient();
        }
    }
    @Override
    public void onStart() {
        Logger.debug("BaseFragment", "onStart: " + tag);
        super.onStart();
        if (usePositionService) {
            apiClient.connect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the client has not finished connecting, this is skipped and onConnected starts
        // updates instead; if it stayed connected across a pause, this restarts the updates
        // onPause removed.
        if (apiClient != null && apiClient.isConnected()) {
            startLocationUpdates();
        }
        onResume2();
    }

    /**
     * Called at the end of every onResume.
     */
    public void onResume2() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (apiClient != null && apiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingView = findLoadingView();
        // Zero means no title. The title is set only when the host is an AppCompatActivity with a
        // support action bar; otherwise the bar is left unchanged.
        if (getTitleResId() != 0) {
            if (getActivity() instanceof AppCompatActivity) {
                if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(getTitleResId()));
                }
            }
        }
    }

    private View findLoadingView() {
        return getView().findViewById(R.id.ft_smile_default_loading_view);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("BaseFragment", "onStop: " + tag);

        if (apiClient != null && apiClient.isConnected()) {
            // Pairs with connect() in onStart, so a stopped fragment holds no connection and the
            // next onStart reconnects.
            apiClient.disconnect();
        }
    }

    public boolean isKeepState() {
        return keepState;
    }

    /**
     * Lets the screen handle Back; true means the press was used up.
     */
    public boolean isSearchable() {
        return handleBackPressed();
    }

    public boolean handleBackPressed() {
        return false;
    }

    public String getFragmentTag() {
        return tag;
    }

    public int getTitleResId() {
        return 0;
    }

    /**
     * Each provider is checked in its own try block, so a logged exception from one counts as
     * disabled without hiding the other; the result is true if either GPS or network is on.
     */
    private boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        try {
            gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Logger.error("BaseFragment", "error while checking gps settings", e);
        }

        try {
            networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Logger.error("BaseFragment", "error while checking gps settings", e);
        }

        return gpsEnabled || networkEnabled;
    }

    protected void onLocationDisabled() {
    }

    /**
     * Must run before onStart connects; it also builds locationRequest, which startLocationUpdates
     * needs.
     */
    protected synchronized void createApiClient() {
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Fixes are requested about every getLocationInterval() milliseconds (5000 by default) but
        // may arrive as often as every 1000 ms.
        locationRequest.setInterval(getLocationInterval());
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Logger.info("BaseFragment", "Location Connection established");
        onLocationConnected();

        // getLastLocation can return null when no fix is cached; then the subclass waits for the
        // first update.
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (lastLocation != null) {
            onLocation(lastLocation);
        }

        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.info("BaseFragment", "Location Connection suspended");
        // Reconnects at once; if that succeeds, onConnected runs again and restarts updates.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Logger.info("BaseFragment", "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
        onLocationConnectionFailed();
    }

    @Override
    public void onLocationChanged(Location location) {
        onLocation(location);
    }

    protected void onLocation(Location location) {
        onLocationUpdate(location);
    }

    /**
     * Fragments that use the position service must override this or onLocation, or the first
     * fix throws.
     */
    protected void onLocationUpdate(Location location) {
        throw new RuntimeException("onLocation(Location location) must be overridden in case the position service is used");
    }

    protected void onLocationConnected() {
    }

    protected void onLocationConnectionFailed() {
    }

    protected long getLocationInterval() {
        // In milliseconds. It is read once in createLocationRequest, so an override must already
        // return its value during onCreate.
        return 5000;
    }

    protected void setActionFlags(boolean discardEnabled, boolean editEnabled) {
        this.allowDiscard = discardEnabled;
        this.allowEdit = editEnabled;
    }

    public boolean startActionMode2() {
        // Only one mode at a time: returns false without starting another if one is already open.
        if (actionMode != null) {
            return false;
        }
        actionMode = getActivity().startActionMode(actionModeCallback);
        return true;
    }

    protected void onDeleteClicked() {
        // Subclasses that enable discard through setActionFlags must override this; the default
        // throws when the item is tapped, and onEditClicked behaves the same for edit.
        throw new RuntimeException("onActionModeDeleteClicked must be overridden in case of aciton mode delete being used");
    }

    protected void onEditClicked() {
        throw new RuntimeException("onActionModeEditClicked must be overridden in case of aciton mode edit being used");
    }

    protected void onActionModeFinished() {
    }

    public boolean isActionModeActive() {
        return actionMode != null;
    }

    protected View findAndFocusView(int id) {
        // Returns null without focusing when the id is absent; getView() must be non-null, so call
        // this only after onCreateView.
        View v = getView().findViewById(id);
        if (v != null) {
            v.requestFocus();
        }
        return v;
    }

    public void setLoadingVisible(final boolean visible) {
        if (loadingView != null) {
            if (visible) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }
}
