/*
 * Shows points of interest near either the location chosen in SessionState or the device position,
 * using the Otto bus from SharedClientHolder. While resumed, the fragment posts UserLocation
 * events and receives PoiGroup, ActiveFlag and LocationHolder events. Points from a PoiGroup are
 * kept in sourcePois, filtered by PoiFilter into pois, and copied into poiAdapter by rebuildList.
 * The package-private fields are shared with this package's listener classes, which change the
 * hint, the clear button and selectedLocation. A Handler schedules a GPS check 5000 ms later, and
 * onPause cancels it.
 */
package com.quavatra.android.beam.nearby;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.SharedClientHolder;
import com.quavatra.android.beam.entity.Taxi31300Location;
import com.quavatra.android.beam.location.LocationHolder;
import com.quavatra.android.beam.nearby.event.ActiveFlag;
import com.quavatra.android.beam.nearby.event.PoiGroup;
import com.quavatra.android.beam.nearby.event.PoiKind;
import com.quavatra.android.beam.nearby.event.UserLocation;
import com.quavatra.android.beam.nearby.ui.PoiAdapter;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.PoiFilter;
import com.quavatra.android.beam.state.SessionState;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.quavatra.android.brivel.util.GeocodeTask;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class NearbyListFragment extends BaseFragment implements Refreshable {

    protected final static String TAG = NearbyListFragment.class.getName();

    /**
     * Fixed point that onNewPoisEvent uses to decide whether to add a taxi entry.
     */
    private static final Location DEMO_LOCATION = new Location("demo");
    static {
        DEMO_LOCATION.setLongitude(16.3800599);
        DEMO_LOCATION.setLatitude(48.2206849);
    }

    private View noEntriesContainer;

    PoiAdapter poiAdapter;

    EditText searchField;
    ImageView clearButton;
    /**
     * Latest device position from LocationHolder events; null until the first fix.
     */
    Location currentLocation;
    /**
     * Location last taken from SessionState and posted; onResume compares against it to spot a new
     * choice.
     */
    com.quavatra.android.brivel.entity.Location selectedLocation;
    private View.OnClickListener searchClickListener = new SearchClickListener(this);
    private View.OnFocusChangeListener focusListener = new FocusChangeListener(this);

    String locality;
    String district;

    private GeocodeTask reverseGeocodeTask;

    Handler handler = new Handler();

    Runnable gpsCheckRunnable = new GpsCheckRunnable(this);

    /**
     * visibility of screen
     */
    private boolean visible;

    /**
     * Unfiltered points of the last PoiGroup, kept so refresh can filter them again; pois holds
     * the filtered list that is shown.
     */
    private List<PoiLocation> sourcePois;
    private List<PoiLocation> pois;

    public NearbyListFragment() {
        super("NearbyListFragment", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_nearby_list_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are looked up here, once the view exists. onResume and the listeners assume these
     * fields are set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.noEntriesContainer = getView().findViewById(R.id.ft_smile_nearby_list_fragment_no_entries_container);
        Button btn = (Button) getView().findViewById(R.id.ft_smile_nearby_list_fragment_retry_btn);
        btn.setOnClickListener(new RetryClickListener(this));

        clearButton = (ImageView) getView().findViewById(R.id.ft_smile_nearby_list_fragment_clear_edittext_iv);
        searchField = (EditText) getView().findViewById(R.id.ft_smile_nearby_list_fragment_edittext);
        searchField.setOnClickListener(searchClickListener);
        searchField.setOnFocusChangeListener(focusListener);

        searchField.setHint(getString(R.string.current_location));

        clearButton.setOnClickListener(new ClearClickListener(this));
        ListView poisListView = (ListView) getView().findViewById(R.id.ft_smile_route_environment_listview);
        poisListView.setOnItemClickListener(new PoiItemClickListener(this));
        poiAdapter = new PoiAdapter(getActivity());
        poisListView.setAdapter(poiAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so events posted while paused are not
        // delivered here.
        SharedClientHolder.getClient().register(this);
        // Hint and clear button follow SessionState: a chosen location shows its title and the
        // clear button.
        clearButton.setVisibility(View.GONE);
        if(SessionState.getLocation() != null) {
            searchField.setHint(SessionState.getLocation().getTitle());
            clearButton.setVisibility(View.VISIBLE);
        }
        // check if user selected new location from map
        if(SessionState.getLocation() != null && (selectedLocation == null || !selectedLocation.equals(SessionState.getLocation()))) {
                // A location chosen elsewhere that has not been posted yet is posted and
                // remembered, so returning again does not reload it.
                SharedClientHolder.getClient().post(new UserLocation(SessionState.getLocation().getGeoPoint().toLocation()));
                selectedLocation = SessionState.getLocation();
        } else if(currentLocation != null && (pois == null || pois.isEmpty())) {
                // Without a chosen location, the device position is posted again only when no
                // points are shown yet; otherwise the existing points are just redrawn.
                SharedClientHolder.getClient().post(new UserLocation(currentLocation));
                selectedLocation = null;
        } else {
            // rebuild poi list
            rebuildList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending GPS checks are dropped so checkGpsFix cannot run while paused.
        SharedClientHolder.getClient().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * A PoiGroup with a title carries an error text to show. Untitled groups from the MAP origin
     * are ignored; others replace sourcePois, or clear both lists and show the no-points text when
     * they are empty.
     */
    @Subscribe
    public void onNewPoisEvent(PoiGroup group) {
        //ErrowMessage Nearby
        if (group.getTitle() == null) {
            //Origin MAP
            if (group.getOrigin().getKind() == PoiKind.MAP) {
                return;
            }
            if (group.getLocations() != null && group.getLocations().size() > 0) {
                // Copied into a new list so the taxi entry can be appended without changing the
                // group's own list.
                sourcePois = ((List<PoiLocation>) new ArrayList(group.getLocations()));
                //Add TAXI
                if (group.getLocations() != null
                        && group.getLocations().size() > 0
                        && group.getOrigin().getLocation() != null
                        && group.getOrigin().getLocation().distanceTo(DEMO_LOCATION) < 40000) {
                    // Appended only when the group's origin lies within 40000 metres of
                    // DEMO_LOCATION; a null origin location skips it.
                    sourcePois.add(new Taxi31300Location());
                }

                pois = PoiFilter.filterByIds(sourcePois);


            } else {
                // Both lists are cleared, so a later refresh shows nothing either.
                sourcePois = null;
                pois = null;
                showNoEntries(true, getActivity().getString(R.string.ft_smile_nearby_no_pois_found));
            }

            rebuildList();
        } else {
            showNoEntries(true, group.getTitle());
        }
    }

    @Subscribe
    public void onNewLoadingState(ActiveFlag flag) {
        this.setLoadingVisible(flag.getActive());
    }

    /**
     * Always records the position, but updates the adapter and hint only while the page is visible
     * and no location is chosen in SessionState.
     */
    @Subscribe
    public void onNewLocationEvent(LocationHolder holder) {
        Logger.debug(TAG, "got new location: " + holder.getLocation().toString());
        this.currentLocation = holder.getLocation();
        if (visible && SessionState.getLocation() == null && poiAdapter != null) {
            this.poiAdapter.setUserLocation(this.currentLocation);
            try {
                reverseGeocode(currentLocation);
            }catch (IllegalStateException e) {
                // The exception is logged and ignored, so this event handler does not throw.
                Logger.logError(TAG, "error while reverce geocoding location");
            }
        }
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // visible mirrors setMenuVisibility and gates onNewLocationEvent.
        this.visible = menuVisible;
    }

    /**
     * Cancels any running reverse geocode before switching to LocationSearchFragment.
     */
    final void openLocationSearch() {
        if(reverseGeocodeTask != null) {
            reverseGeocodeTask.cancel(true);
        }
        EventDispatcher.selectItem(new LocationSearchFragment());
    }

    private void setNoEntriesVisible(boolean visible) {
        showNoEntries(visible, null);
    }

    /**
     * A null text keeps the previous title and only toggles visibility.
     */
    private void showNoEntries(boolean visible, String text) {
        if (text != null) {
            TextView titleTv = (TextView) this.noEntriesContainer.findViewById(R.id.ft_smile_nearby_list_fragment_no_entries_title_tv);
            titleTv.setText(text);
        }
        this.noEntriesContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing the spinner always hides the no-entries box; hiding the spinner leaves the box as it
     * is.
     */
    @Override
    public void setLoadingVisible(boolean loadingVisible) {
        super.setLoadingVisible(loadingVisible);
        if (loadingVisible) {
            setNoEntriesVisible(false);
        }
    }

    /**
     * Called by GpsCheckRunnable. If there is still no fix, the spinner is replaced by the no-GPS
     * message; if a fix arrived meanwhile, it does nothing.
     */
    final void checkGpsFix() {
        if (this.currentLocation == null) {
            setLoadingVisible(false);
            showNoEntries(true, getActivity().getString(R.string.ft_smile_error_no_gps));
        }
    }

    /**
     * Acts only when no location is chosen in SessionState: it shows the spinner if no points are
     * loaded yet and schedules a GPS check in 5000 ms.
     */
    @Override
    protected void onLocationConnected() {
        if (SessionState.getLocation() == null) {
            if (pois == null) {
                setLoadingVisible(true);
            }
            handler.postDelayed(gpsCheckRunnable, 5000);
        }
    }

    /**
     * Cancels the previous task so an older lookup is stopped before a new one starts; each task
     * reports to a fresh GeocodeResultCallback.
     */
    void reverseGeocode(Location location) {
        if(reverseGeocodeTask != null) {
            reverseGeocodeTask.cancel(true);
        }
        reverseGeocodeTask = new GeocodeTask(getActivity(), new GeocodeResultCallback(this));
        reverseGeocodeTask.execute(location);
    }

    /**
     * Does nothing while poiAdapter is null, before onActivityCreated; a null pois leaves the list
     * empty.
     */
    private void rebuildList() {
        if (poiAdapter != null) {
            poiAdapter.clear();
            if (pois != null) {
                poiAdapter.addAll(pois);
            }
        }
    }

    /**
     * Filters sourcePois again; PoiFilter.filterByIds receives null if no points have arrived yet.
     */
    @Override
    public void refresh() {
        pois = PoiFilter.filterByIds(sourcePois);
        rebuildList();
    }
}
