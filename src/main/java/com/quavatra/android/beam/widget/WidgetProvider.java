/*
 * Runs a three-tab home-screen widget (station monitor, map, favorites) by sending broadcasts back
 * to itself. Every broadcast reaches onReceive: system widget callbacks, button taps, alarm ticks,
 * and status messages such as download progress or service errors. onReceive builds a fresh
 * RemoteViews from the layout, lets the branch for that action change it, and pushes it to every
 * instance of this provider. Two one-shot alarms re-arm themselves each time they fire: a
 * 10-second heartbeat that follows the screen state and refreshes everything when the screen comes
 * back on, and a 30-second monitor tick that reloads station data. Location, stations, map size
 * and cached views live in the WidgetState singleton, which initModel gives the current Context at
 * the start of every callback.
 */
package com.quavatra.android.beam.widget;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.registration.RegisterLoginActivity;
import com.quavatra.android.beam.widget.model.WidgetPrefs;
import com.quavatra.android.beam.widget.model.WidgetState;
import com.quavatra.android.beam.widget.model.WidgetMode;
import com.quavatra.android.beam.widget.service.FavoritesRemoteViewsService;
import com.quavatra.android.beam.widget.service.WidgetRemoteViewsService;
import com.quavatra.android.beam.widgetcompass.model.Poi;
import com.google.android.gms.location.LocationResult;

/**
 * Holds no per-instance state beyond constants: the system may create a new receiver for each
 * broadcast, so everything that must survive between calls is kept in WidgetState, WidgetPrefs or
 * shared preferences.
 */
public class WidgetProvider extends AppWidgetProvider {

    // ACTION STRINGS
    private final String heartbeatAction = "com.quavatra.android.beam.widget.HEARTBEAT_CALLBACK";
    /**
     * Each action constant is set on a self-addressed broadcast by setActionPendingIntent and
     * matched in onReceive with equalsIgnoreCase. A new button needs a constant, a branch in both
     * methods and a call in buildRemoteViews.
     */
    private final String monitorAction = "com.quavatra.android.beam.widget.ACTION_MONITOR";
    private final String mapAction = "com.quavatra.android.beam.widget.ACTION_MAP";
    private final String zoomInAction = "com.quavatra.android.beam.widget.ACTION_ZOOM_IN";
    private final String zoomOutAction = "com.quavatra.android.beam.widget.ACTION_ZOOM_OUT";
    private final String favoritesAction = "com.quavatra.android.beam.widget.ACTION_FAVORITES";
    private final String favoritesSelectedAction = "com.quavatra.android.beam.widget.ACTION_FAVORITES_SELECTED";
    private final String settingsAction = "com.quavatra.android.beam.widget.ACTION_SETTINGS";
    private final String homeAction = "com.quavatra.android.beam.widget.ACTION_HOME";
    private final String workAction = "com.quavatra.android.beam.widget.ACTION_WORK";
    /**
     * Bound to the Play services error banner, so tapping the banner opens the store page through
     * openGooglePlayUpdate.
     */
    private final String googlePlayUpdateAction = "com.quavatra.android.beam.widget.ACTION_GOOGLE_PLAY_UPDATE";

    // EXTRA STRINGS
    private final String extraIsFromWidget = "EXTRA_IS_FROM_WIDGET";

    // INTERVALS
    private final int heartbeatInterval = 10 * 1000; // 10 seconds
    /**
     * Both values are milliseconds added to System.currentTimeMillis(). Each alarm fires once, and
     * its onReceive branch schedules the next one.
     */
    private final int monitorInterval = 30 * 1000; // 30 seconds

    // DEFAULT WIDGET SIZE (dp)
    private final int defaultWidgetSizeDp = 260;

    /* (non-Javadoc)
     * @see android.appwidget.AppWidgetProvider#onUpdate(android.content.Context, android.appwidget.AppWidgetManager, int[])
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // The base implementation does nothing; the work below runs for every id the system
        // passes, including the full list that the heartbeat passes in.
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        initModel(context);
        // Every update resets the stored tab to monitor, so the mode checks in the download branch
        // of onReceive treat the widget as showing the monitor until a tab button is pressed.
        WidgetPrefs.saveWidgetMode(context, WidgetMode.monitor);

        // Views are built per id because the remote adapter intents carry that id and must stay
        // distinct per widget.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = buildRemoteViews(context, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }

        // Cancelling first restarts the 10-second countdown from now, leaving one pending
        // heartbeat however often updates arrive.
        stopHeartbeatAlarm(context);
        startHeartbeatAlarm(context);

        startMonitorAlarm(context);
        // The location request is started before the monitors are reloaded; the monitor alarm is
        // armed but not cancelled first, and scheduling the same PendingIntent replaces the
        // earlier alarm.
        WidgetState.getInstance().startLocation(true);
        WidgetState.getInstance().reloadMonitors();
    }

    @Override
    public void onEnabled(Context context) {
        // WidgetState gets the Context before super runs, matching the order used in every other
        // callback.
        initModel(context);
        super.onEnabled(context);
    }

    /**
     * UI setup method
     *
     * @param context
     * @param appWidgetId
     * @return
     */
    private RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        // Builds a complete view set from the layout: both collection adapters, the favorites item
        // template and every button broadcast. Callers then change visibility and icons on top,
        // and nothing from an earlier push carries over. The service intents get a data URI made
        // from the intent itself because intent matching ignores extras, so without it all widgets
        // would share one adapter.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ft_beam_widget_layout);

        // MONITOR
        // Set up the intent that starts the WidgetRemoteViewsService, which will provide the views for this collection.
        Intent serviceIntent = new Intent(context, WidgetRemoteViewsService.class);
        // Add the app widget ID to the intent extras.
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // makes the intent unique per widget
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // Set up the RemoteViews object to use a RemoteViews adapter.
        // This adapter connects to a RemoteViewsService  through the specified intent.
        // This is how you populate the data.
        remoteViews.setRemoteAdapter(appWidgetId, R.id.widgetMonitorList, serviceIntent);

        // FAVORITES
        // Set up the intent that starts the FavoritesRemoteViewsService, which will provide the views for this collection.
        Intent favoritesIntent = new Intent(context, FavoritesRemoteViewsService.class);
        // Add the app widget ID to the intent extras.
        favoritesIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // makes the intent unique per widget
        favoritesIntent.setData(Uri.parse(favoritesIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // Set up the RemoteViews object to use a RemoteViews adapter.
        // This adapter connects to a RemoteViewsService  through the specified intent.
        // This is how you populate the data.
        remoteViews.setRemoteAdapter(appWidgetId, R.id.widgetFavoritesList, favoritesIntent);
        // The empty view is displayed when the collection has no items.
        // It should be a sibling of the collection view.
        remoteViews.setEmptyView(R.id.widgetFavoritesList, R.id.emptyViewFavorites);
        // Define an intent to launch when individual view is tapped
        Intent selectedItemIntent = new Intent(context, WidgetProvider.class);
        selectedItemIntent.setAction(favoritesSelectedAction);
        // Item clicks arrive in onReceive under favoritesSelectedAction. The address, longitude
        // and latitude extras read there must come from each item's fill-in intent, which the
        // system merges into this template.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, selectedItemIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The list of options is dynamically generated, so to add the PendingIntent to each item of the list you
        // should instead define a pending intent template for the items to inherit.
        remoteViews.setPendingIntentTemplate(R.id.widgetFavoritesList, pendingIntent);

        // Each call binds different view ids, so the order of these calls does not matter; an
        // action with no branch in setActionPendingIntent would bind nothing.
        setActionPendingIntent(context, remoteViews, monitorAction, appWidgetId);
        setActionPendingIntent(context, remoteViews, mapAction, appWidgetId);
        setActionPendingIntent(context, remoteViews, favoritesAction, appWidgetId);
        setActionPendingIntent(context, remoteViews, settingsAction, appWidgetId);
        setActionPendingIntent(context, remoteViews, homeAction, appWidgetId);
        setActionPendingIntent(context, remoteViews, workAction, appWidgetId);
        setActionPendingIntent(context, remoteViews, zoomInAction, appWidgetId);
        setActionPendingIntent(context, remoteViews, zoomOutAction, appWidgetId);
        setActionPendingIntent(context, remoteViews, googlePlayUpdateAction, appWidgetId);

        return remoteViews;
    }

    /**
     * called when the last instance of a user's widget instance is destroyed.
     */
    @Override
    public void onDisabled(Context context) {
        // Context is set first so WidgetState holds this call's Context before it is asked to stop
        // location updates. Both alarms are cancelled, which ends their self-re-arming loops.
        initModel(context);

        stopHeartbeatAlarm(context);
        stopMonitorAlarm(context);
        WidgetState.getInstance().stopLocationListener();

        super.onDisabled(context);
    }

    /**
     * Only the height follows the new options; the width is always defaultWidgetSizeDp converted
     * to pixels. Both values are capped to 640, and a missing max height (0) also becomes 640. At
     * density 2.0, for example, the width becomes 520 and a max height of 200 dp becomes 400, both
     * kept. At density 3.0 the width of 780 is cut to 640.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // After dpToPx these variables hold pixels, not dp.
        int minWidthDp = dpToPx(context, defaultWidgetSizeDp);
        int maxHeightDp = dpToPx(context, newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
        int[] newSize = {minWidthDp, maxHeightDp};
        if (newSize[0] == 0 || newSize[0] > 640) {
            newSize[0] = 640;
        }
        if (newSize[1] == 0 || newSize[1] > 640) {
            newSize[1] = 640;
        }
        WidgetState.getInstance().setMapSize(newSize);
        // The stored size is used for the tile request that follows, so setMapSize must come
        // before loadMapTiles.
        WidgetState.getInstance().loadMapTiles();
    }

    /* (non-Javadoc)
     * @see android.appwidget.AppWidgetProvider#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts to onUpdate, onEnabled, onDisabled and
        // onAppWidgetOptionsChanged. Those actions then also run through the chain below, match no
        // custom action and end in the final pushViews with fresh views.
        super.onReceive(context, intent);

        initModel(context);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // setActionPendingIntent stores the id under "appWidgetId", the same key as
        // EXTRA_APPWIDGET_ID, so button taps arrive here with it; alarm broadcasts carry no extras
        // and keep the invalid id.
        int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            Log.v("wotd", "In onReceive(), extras is valid");
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // The id only affects the adapter intents; pushViews sends these views to every instance,
        // not just widgetId. Because they start from layout defaults, only what the matching
        // branch sets differs from the layout in the push.
        RemoteViews remoteViews = buildRemoteViews(context, widgetId);

        // The two flags decide which collections get notifyAppWidgetViewDataChanged.
        // EXTRA_USE_VIEWS pushes the views stored in WidgetState instead of the fresh ones.
        if (intent.getAction().equalsIgnoreCase("com.quavatra.android.beam.widget.UPDATE_ALL_WIDGETS")) {
            boolean shouldUpdateMonitorList = intent.getBooleanExtra("EXTRA_UPDATE_MONITOR_LIST", false);
            boolean shouldUpdateFavoritesList = intent.getBooleanExtra("EXTRA_UPDATE_FAVORITES_LIST", false);

            boolean useExistingViews = intent.getBooleanExtra("EXTRA_USE_VIEWS", false);
            RemoteViews useViews = remoteViews;
            if (useExistingViews) {
                useViews = WidgetState.getInstance().getViews();
            }
            pushViews(context, useViews, shouldUpdateMonitorList, shouldUpdateFavoritesList);

        } else if (intent.getAction().equalsIgnoreCase(heartbeatAction)) {
            Log.d("WidgetProvider", "got heartbeat alarm...");

            // The active flag records the screen state at the previous tick, so only an off-to-on
            // change triggers the full refresh. For example, ticks seeing on, on do nothing extra,
            // while off then on refreshes on the second tick.
            if (isScreenOn2(context)) {
                WidgetState.getInstance().startLocationListener(true);
                if (!WidgetState.getInstance().isActive()) {
                    Log.d("WidgetProvider", "display was off at last heartbeat, fetching data...");
                    // display was off at last heartbeat and is now on - so fetch the data again
                    onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), WidgetProvider.class.getName())));
                    WidgetState.getInstance().reloadMonitors();
                    WidgetState.getInstance().setActive(true);
                }
            } else {
                WidgetState.getInstance().startLocationListener(false);
                WidgetState.getInstance().setActive(false);
            }
            // The heartbeat fires once per schedule, so it is re-armed on every tick, screen on or
            // off; after an onUpdate above this replaces the alarm that onUpdate just set.
            startHeartbeatAlarm(context);

        } else {
            if (intent.getAction().equalsIgnoreCase("com.quavatra.android.beam.widget.LOCATION")) {

                // Location broadcasts without a LocationResult are ignored for the model, but they
                // still reach the final pushViews.
                if (LocationResult.hasResult(intent)) {
                    LocationResult locationResult = LocationResult.extractResult(intent);
                    android.location.Location location = locationResult.getLastLocation();
                    WidgetState.getInstance().setLocation(location);
                }

            } else if (intent.getAction().equalsIgnoreCase("com.quavatra.android.beam.widget.MONITOR_CALLBACK")) {
                Log.d("WidgetProvider", "got monitor alarm...");

                boolean entireDisplayIsOn = isScreenOn2(context);
                // Four cases: stations loaded with the screen on force a network load, loaded with
                // the screen off allow the cache, none loaded with the screen on load locations
                // first, and none loaded with the screen off load nothing.
                boolean stationsLoaded = WidgetState.getInstance().getPois() != null && WidgetState.getInstance().getPois().isEmpty() == false;
                if (stationsLoaded) {
                    if (entireDisplayIsOn) {
                        Log.d("WidgetProvider", "... display is on, forcing refresh from network");
                        WidgetState.getInstance().loadPois(true);
                    } else {
                        Log.d("WidgetProvider", "... display is NOT on, using cache if available");
                        WidgetState.getInstance().loadPois(false);
                    }
                } else {
                    if (entireDisplayIsOn) { // then there is no point going to get stations without location..
                        Log.d("WidgetProvider", "... we got no station data, loading locations first");
                        WidgetState.getInstance().loadMonitors(true); // update location list first, then load pois
                    }
                }
                // Re-armed in every case, including when nothing was loaded, so the 30-second loop
                // continues.
                startMonitorAlarm(context);


            } else if (intent.getAction().equalsIgnoreCase(monitorAction)) {
                // The tab and zoom branches only change the fresh views or WidgetState; the final
                // pushViews sends the result.
                showMonitorTab(context, intent, remoteViews);
            } else if (intent.getAction().equalsIgnoreCase(mapAction)) {
                showMapTab(context, intent, remoteViews);
            } else if (intent.getAction().equalsIgnoreCase(zoomInAction)) {
                zoomIn(context, intent, remoteViews);
            } else if (intent.getAction().equalsIgnoreCase(zoomOutAction)) {
                zoomOut(context, intent, remoteViews);
            } else if (intent.getAction().equalsIgnoreCase(favoritesAction)) {
                showFavoritesTab(context, intent, remoteViews);
            } else if (intent.getAction().equalsIgnoreCase(settingsAction)) {
                openSettings(context, intent);
            } else if (intent.getAction().equalsIgnoreCase(homeAction)) {
                openHomeRoute(context, intent, remoteViews);
            } else if (intent.getAction().equalsIgnoreCase(workAction)) {
                openWorkRoute(context, intent, remoteViews);
            } else if (intent.getAction().equalsIgnoreCase(favoritesSelectedAction)) {
                String destinationAddress = intent.getStringExtra("EXTRA_FAVORITES_ITEM_ADDRESS");
                String destinationLng = intent.getStringExtra("EXTRA_FAVORITES_ITEM_LONGITUDE");
                String destinationLat = intent.getStringExtra("EXTRA_FAVORITES_ITEM_LATITUDE");
                // openRoute replaces template placeholders with these strings, so a favorites item
                // without any of the three extras makes String.replace throw a
                // NullPointerException.
                openRoute(context, destinationAddress, destinationLng, destinationLat);
                // stop processing here - no pushViews(...) will be invoked!
                return;
            } else if (intent.getAction().equalsIgnoreCase("com.quavatra.android.beam.widget.ACTION_DOWNLOAD")) {
                // isFinished defaults to true, and a missing source (-1) matches no branch, so
                // such a broadcast only pushes unchanged fresh views. Finished branches ignore the
                // stored mode; unfinished ones act only when the mode matches the source. An
                // unfinished map download while the mode is monitor, for example, changes nothing.
                boolean isFinished = intent.getBooleanExtra("EXTRA_IS_FINISHED", true);
                int downloadSource = intent.getIntExtra("EXTRA_DOWNLOAD_SOURCE", -1);
                WidgetMode mode = WidgetPrefs.loadWidgetMode(context);
                if (isFinished) {

                    if (downloadSource == 0) { // MONITOR download

                        remoteViews.setViewVisibility(R.id.progressbar_monitor, View.GONE);
                        // Sources 0 and 1 both rebind the monitor rows from WidgetState once the
                        // monitor progress bar is hidden.
                        bindStationRows(context, remoteViews);

                    } else if (downloadSource == 1) { // LOCATION download

                        remoteViews.setViewVisibility(R.id.progressbar_monitor, View.GONE);
                        bindStationRows(context, remoteViews);

                    } else if (downloadSource == 2) { // MAP download

                        remoteViews.setViewVisibility(R.id.progressbar_map, View.GONE);
                    }

                } else {
                    // An unfinished monitor download hides the empty view and both progress bars,
                    // while an unfinished location download shows the monitor progress bar.
                    if (downloadSource == 0 && mode == WidgetMode.monitor) { // MONITOR download

                        remoteViews.setViewVisibility(R.id.emptyViewMonitor, View.GONE);
                        remoteViews.setViewVisibility(R.id.progressbar_monitor, View.GONE);
                        remoteViews.setViewVisibility(R.id.progressbar_map, View.GONE);

                    } else if (downloadSource == 1 && mode == WidgetMode.monitor) { // LOCATION download

                        remoteViews.setViewVisibility(R.id.emptyViewMonitor, View.GONE);
                        remoteViews.setViewVisibility(R.id.progressbar_monitor, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.progressbar_map, View.GONE);

                    } else if (downloadSource == 2 && mode == WidgetMode.map) { // MAP download

                        remoteViews.setViewVisibility(R.id.progressbar_map, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.progressbar_monitor, View.GONE);
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase("com.quavatra.android.beam.widget.ACTION_GOOGLE_PLAY_SERVICES")) {
                // A missing EXTRA_IS_ERROR counts as no error and hides the banner.
                boolean isGooglePlayServicesError = intent.getBooleanExtra("EXTRA_IS_ERROR", false);
                if (isGooglePlayServicesError) {
                    remoteViews.setViewVisibility(R.id.infoGooglePlayError, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.infoGooglePlayError, View.GONE);
                }
            } else if (intent.getAction().equalsIgnoreCase(googlePlayUpdateAction)) {
                // Only an activity is started here, so returning skips the push and leaves the
                // widget's current views as they were.
                openGooglePlayUpdate(context, intent, remoteViews);
                // stop processing here - no pushViews(...) will be invoked!
                return;
            } else if (intent.getAction().equalsIgnoreCase("com.quavatra.android.beam.widget.ACTION_GPS_SERVICE")) {
                boolean isGpsError = intent.getBooleanExtra("EXTRA_IS_ERROR", false);
                if (isGpsError) {
                    remoteViews.setViewVisibility(R.id.infoGPSError, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.infoGPSError, View.GONE);
                }
            }


            // Shared push for every branch that falls through, without collection notifications.
            pushViews(context, remoteViews, false, false);
        }
    }

    /**
     * Shows the monitor container, with a tap that opens the app launcher activity, only when the
     * monitor list is non-empty. The four category containers are hidden first and shown again for
     * each station of a matching type, so a type with no station stays hidden. When several
     * stations share a type, each overwrites the distance text and the last one in the list is
     * shown; poiIds matching no type show nothing.
     */
    private void bindStationRows(Context context, RemoteViews remoteViews) {

        if (WidgetState.getInstance().getMonitorList() != null && !WidgetState.getInstance().getMonitorList().isEmpty()) {

            // we got list rows to show..
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // An explicit component starts the splash activity of that package directly.
            intent.setComponent(new ComponentName("com.quavatra.android.beam", "com.quavatra.android.beam.SplashScreen"));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.ft_beam_widget_am_monitor_container, pendingIntent);
            remoteViews.setViewVisibility(R.id.ft_beam_widget_am_monitor_container, View.VISIBLE);

            remoteViews.setViewVisibility(R.id.ft_beam_widget_am_monitor_car2go_container, View.GONE);
            remoteViews.setViewVisibility(R.id.ft_beam_widget_am_monitor_parkhouse_container, View.GONE);
            remoteViews.setViewVisibility(R.id.ft_beam_widget_am_monitor_taxi_container, View.GONE);
            remoteViews.setViewVisibility(R.id.ft_beam_widget_am_monitor_bike_container, View.GONE);

            for (Poi station : WidgetState.getInstance().getMonitorList()) {

                // dynamically calculate distances to each station.
                if (WidgetState.getInstance().getLocation() != null) {
                    // Location.distanceTo returns metres as a float and the cast truncates, so
                    // 152.9 becomes 152. The value is written into the shared Poi object; with no
                    // location, the previously stored distance is shown.
                    station.setDistance((int) WidgetState.getInstance().getLocation().distanceTo(station.getLocation()));
                }

                int poiId = station.getPoiId();
                if (poiId == BookingTypeUtils.CAR2GO_TYPE_1
                        || poiId == BookingTypeUtils.CAR2GO_TYPE_2
                        || poiId == BookingTypeUtils.CAR2GO_TYPE_3) {
                    remoteViews.setTextViewText(R.id.ft_beam_widget_am_monitor_car2go_distance_tv, context.getResources().getString(R.string.ft_beam_widget_distance_string, station.getDistance()));
                    remoteViews.setViewVisibility(R.id.ft_beam_widget_am_monitor_car2go_container, View.VISIBLE);

                } else if (poiId == BookingTypeUtils.PARKHOUSE_TYPE_1 || poiId == BookingTypeUtils.PARKHOUSE_TYPE_2) {
                    remoteViews.setTextViewText(R.id.ft_beam_widget_am_monitor_parkhouse_distance_tv, context.getResources().getString(R.string.ft_beam_widget_distance_string, station.getDistance()));
                    remoteViews.setViewVisibility(R.id.ft_beam_widget_am_monitor_parkhouse_container, View.VISIBLE);

                } else if (poiId == BookingTypeUtils.BIKE_TYPE_1 || poiId == BookingTypeUtils.BIKE_TYPE_2 || poiId == BookingTypeUtils.BIKE_TYPE_3) {
                    remoteViews.setTextViewText(R.id.ft_beam_widget_am_monitor_bike_distance_tv, context.getResources().getString(R.string.ft_beam_widget_distance_string, station.getDistance()));
                    remoteViews.setViewVisibility(R.id.ft_beam_widget_am_monitor_bike_container, View.VISIBLE);

                } else if (poiId == BookingTypeUtils.TAXI_TYPE) {
                    remoteViews.setTextViewText(R.id.ft_beam_widget_am_monitor_taxi_distance_tv, context.getResources().getString(R.string.ft_beam_widget_distance_string, station.getDistance()));
                    remoteViews.setViewVisibility(R.id.ft_beam_widget_am_monitor_taxi_container, View.VISIBLE);

                }
            }


        } else {
            // nothing to show.
            remoteViews.setViewVisibility(R.id.ft_beam_widget_am_monitor_container, View.GONE);
        }
    }

    /**
     * Binds a broadcast of the given action to the matching widget button.
     *
     * @param context
     * @param remoteViews
     * @param action
     * @param appWidgetId
     */
    private void setActionPendingIntent(Context context, RemoteViews remoteViews, String action, int appWidgetId) {

        // Intent matching ignores extras, so all widgets share one PendingIntent per action, and
        // FLAG_UPDATE_CURRENT overwrites its appWidgetId extra with the id most recently built.
        // The monitor and map actions are also bound to their progress bars, so tapping a spinner
        // acts like the tab button.
        Intent monitorIntent = new Intent(context, WidgetProvider.class);
        monitorIntent.setAction(action);
        monitorIntent.putExtra("appWidgetId", appWidgetId);
        PendingIntent monitorPendingIntent = PendingIntent.getBroadcast(context, 0, monitorIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (action.equalsIgnoreCase(monitorAction)) {
            remoteViews.setOnClickPendingIntent(R.id.button_monitor, monitorPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.progressbar_monitor, monitorPendingIntent);
        } else if (action.equalsIgnoreCase(mapAction)) {
            remoteViews.setOnClickPendingIntent(R.id.button_map, monitorPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.progressbar_map, monitorPendingIntent);
        } else if (action.equalsIgnoreCase(zoomInAction)) {
            remoteViews.setOnClickPendingIntent(R.id.map_zoom_in, monitorPendingIntent);
        } else if (action.equalsIgnoreCase(zoomOutAction)) {
            remoteViews.setOnClickPendingIntent(R.id.map_zoom_out, monitorPendingIntent);
        } else if (action.equalsIgnoreCase(favoritesAction)) {
            remoteViews.setOnClickPendingIntent(R.id.button_favorites, monitorPendingIntent);
        } else if (action.equalsIgnoreCase(settingsAction)) {
            remoteViews.setOnClickPendingIntent(R.id.button_settings, monitorPendingIntent);
        } else if (action.equalsIgnoreCase(homeAction)) {
            remoteViews.setOnClickPendingIntent(R.id.button_home, monitorPendingIntent);
        } else if (action.equalsIgnoreCase(workAction)) {
            remoteViews.setOnClickPendingIntent(R.id.button_work, monitorPendingIntent);
        } else if (action.equalsIgnoreCase(googlePlayUpdateAction)) {
            remoteViews.setOnClickPendingIntent(R.id.infoGooglePlayError, monitorPendingIntent);
        }
    }

    // ----------------------------------------------------------------- TAB STATUS -----------------------------------------------------------------

    // show Monitor view (default)
    private void showMonitorTab(Context context, Intent intent, RemoteViews remoteViews) {
        // Besides switching the visible tab and button colours, restarts the location listener and
        // reloads monitors so the tab shows current data.
        WidgetPrefs.saveWidgetMode(context, WidgetMode.monitor);
        remoteViews.setViewVisibility(R.id.view_monitor, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.view_favorites, View.GONE);
        remoteViews.setViewVisibility(R.id.view_map, View.GONE);

        remoteViews.setInt(R.id.button_monitor, "setImageResource", R.drawable.icon_monitor_refresh_active);
        remoteViews.setInt(R.id.button_monitor, "setBackgroundColor", context.getApplicationContext().getResources().getColor(R.color.widget_menu_selected));

        remoteViews.setInt(R.id.button_map, "setImageResource", R.drawable.icon_map_normal);
        remoteViews.setInt(R.id.button_map, "setBackgroundColor", context.getApplicationContext().getResources().getColor(R.color.menu_background));

        remoteViews.setInt(R.id.button_favorites, "setImageResource", R.drawable.icon_fav_normal);
        remoteViews.setInt(R.id.button_favorites, "setBackgroundColor", context.getApplicationContext().getResources().getColor(R.color.menu_background));

        WidgetState.getInstance().startLocationListener(true);
        WidgetState.getInstance().reloadMonitors();
    }

    // show Map view
    private void showMapTab(Context context, Intent intent, RemoteViews remoteViews) {
        // updateWidgetSizes must run before loadMapTiles so the tiles are requested for the
        // widget's current height.
        WidgetPrefs.saveWidgetMode(context, WidgetMode.map);

        remoteViews.setViewVisibility(R.id.view_map, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.view_monitor, View.GONE);
        remoteViews.setViewVisibility(R.id.view_favorites, View.GONE);

        remoteViews.setInt(R.id.button_map, "setImageResource", R.drawable.icon_monitor_refresh_active);
        remoteViews.setInt(R.id.button_map, "setBackgroundColor", context.getApplicationContext().getResources().getColor(R.color.widget_menu_selected));

        remoteViews.setInt(R.id.button_monitor, "setImageResource", R.drawable.icon_monitor_normal);
        remoteViews.setInt(R.id.button_monitor, "setBackgroundColor", context.getApplicationContext().getResources().getColor(R.color.menu_background));

        remoteViews.setInt(R.id.button_favorites, "setImageResource", R.drawable.icon_fav_normal);
        remoteViews.setInt(R.id.button_favorites, "setBackgroundColor", context.getApplicationContext().getResources().getColor(R.color.menu_background));

        updateWidgetSizes(context, intent);
        WidgetState.getInstance().loadMapTiles();
    }

    /**
     * The views passed in are left unchanged; onReceive still pushes them after the zoom level
     * changes and tiles are reloaded.
     */
    private void zoomIn(Context context, Intent intent, RemoteViews remoteViews) {
        WidgetState.getInstance().zoomIn();
        WidgetState.getInstance().loadMapTiles();
    }

    /**
     * Mirrors zoomIn with the opposite zoom step.
     */
    private void zoomOut(Context context, Intent intent, RemoteViews remoteViews) {
        WidgetState.getInstance().zoomOut();
        WidgetState.getInstance().loadMapTiles();
    }

    /**
     * Pushes with updateFavoritesList true so the list refetches; onReceive then pushes the same
     * views again without a notification.
     */
    private void showFavoritesTab(Context context, Intent intent, RemoteViews remoteViews) {
        WidgetPrefs.saveWidgetMode(context, WidgetMode.favorites);
        remoteViews.setViewVisibility(R.id.view_favorites, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.view_monitor, View.GONE);
        remoteViews.setViewVisibility(R.id.view_map, View.GONE);

        remoteViews.setInt(R.id.button_favorites, "setImageResource", R.drawable.icon_fav_active);
        remoteViews.setInt(R.id.button_favorites, "setBackgroundColor", context.getApplicationContext().getResources().getColor(R.color.widget_menu_selected));

        remoteViews.setInt(R.id.button_map, "setImageResource", R.drawable.icon_map_normal);
        remoteViews.setInt(R.id.button_map, "setBackgroundColor", context.getApplicationContext().getResources().getColor(R.color.menu_background));

        remoteViews.setInt(R.id.button_monitor, "setImageResource", R.drawable.icon_monitor_normal);
        remoteViews.setInt(R.id.button_monitor, "setBackgroundColor", context.getApplicationContext().getResources().getColor(R.color.menu_background));

        pushViews(context, remoteViews, false, true);
    }

    // open widget settings in the app
    private void openSettings(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver Context.
        // CLEAR_TASK, added in API 11, also clears any existing task of the activity.
        Intent appStartintent = new Intent(context, RegisterLoginActivity.class);
        appStartintent.putExtra("go-to-widget-settings", true);
        appStartintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >= 11) {
            appStartintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(appStartintent);
    }

    // open route in the app
    private void openHomeRoute(Context context, Intent intent, RemoteViews remoteViews) {
        // Extras normally hold the appWidgetId from setActionPendingIntent; without extras nothing
        // happens. With no stored favorites, settings open instead of a route.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            SharedPreferences prefs = context.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE);
            String pref_fav = prefs.getString("pref_fav", null);
            if (pref_fav == null) {
                // no favorites configured yet
                openSettings(context, intent);
                return;
            }
            // Entries are separated by "#" with home first, and fields by ";". For
            // "h;Addr;16.3;48.2#..." the address is "Addr", the longitude "16.3" and the latitude
            // "48.2".
            String home = pref_fav.split("#")[0]; // "#" separates the home and work entries
            String[] favoriteArray = home.split(";");
            // At least four fields are needed because indexes 1 to 3 are read; shorter entries
            // open settings.
            if (favoriteArray.length > 3) {
                String destinationAddress = favoriteArray[1];
                String destinationLng = favoriteArray[2];
                String destinationLat = favoriteArray[3];
                openRoute(context, destinationAddress, destinationLng, destinationLat);
            } else {
                openSettings(context, intent);
            }

        }
    }

    // open route in the app
    private void openWorkRoute(Context context, Intent intent, RemoteViews remoteViews) {
        // Same flow as openHomeRoute but with the second "#" segment, so the stored value must
        // contain a "#" for index 1 to exist.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            SharedPreferences prefs = context.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE);
            String pref_fav = prefs.getString("pref_fav", null);
            if (pref_fav == null) {
                // no favorites configured yet
                openSettings(context, intent);
                return;
            }
            String work = pref_fav.split("#")[1]; // "#" separates the home and work entries
            String[] favoriteArray = work.split(";");
            // Fewer than four fields opens settings instead of a route.
            if (favoriteArray.length > 3) {
                String destinationAddress = favoriteArray[1];
                String destinationLng = favoriteArray[2];
                String destinationLat = favoriteArray[3];
                openRoute(context, destinationAddress, destinationLng, destinationLat);
            } else {
                openSettings(context, intent);
            }
        }
    }

    // open google play install.update page
    private void openGooglePlayUpdate(Context context, Intent intent, RemoteViews remoteViews) {

        // The store intent is wrapped in a PendingIntent and sent at once; if it was cancelled,
        // only the stack trace is printed and nothing opens.
        Intent details = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
        PendingIntent pendingDetails = PendingIntent.getActivity(context, 0, details, 0);
        try {
            pendingDetails.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the context to the widget state.
     *
     * @param context
     */
    private void initModel(Context context) {
        // Called at the start of every callback because each may run in a fresh receiver instance.
        WidgetState.getInstance().setContext(context);
    }

    /**
     * Sends the same views to every instance of this provider, whichever widget triggered the
     * broadcast; updateAppWidget replaces the whole view set.
     */
    private void pushViews(Context context, RemoteViews remoteViews, boolean updateMonitorList, boolean updateFavoritesList) {
        // Only push update for MY widgets
        final AppWidgetManager gm = AppWidgetManager.getInstance(context);

        int[] widgetIds = gm.getAppWidgetIds(new ComponentName(context.getPackageName(),
                WidgetProvider.class.getName()));
        for (int widgetId : widgetIds) {
            // The monitor list is notified only when rows exist, and inside this guard the empty
            // view is always set to GONE.
            if (updateMonitorList && WidgetState.getRows() != null && WidgetState.getRows().size() > 0) {
                gm.notifyAppWidgetViewDataChanged(widgetId, R.id.widgetMonitorList);
                remoteViews.setViewVisibility(R.id.emptyViewMonitor, (WidgetState.getRows() != null && WidgetState.getRows().size() != 0) ? View.GONE : View.VISIBLE);
            }
            if (updateFavoritesList) {
                gm.notifyAppWidgetViewDataChanged(widgetId, R.id.widgetFavoritesList);
            }
            gm.updateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Checks if the screen is on.
     * Can't check if the user is looking at the screen but whatever.
     *
     * @param context
     * @return
     */
    private boolean isScreenOn2(Context context) {
        // Reports whether the display is on; the heartbeat and monitor branches use it to choose
        // between refreshing and idling.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    /**
     * start the HEARTBEAT timer
     *
     * @param context
     */
    protected void startHeartbeatAlarm(Context context) {
        // RTC_WAKEUP fires even when the device is asleep. From API 19 the plain set call is
        // inexact, so setExact keeps the 10-second spacing there.
        Log.d("WidgetProvider", "starting heartbeat alarm");

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, WidgetProvider.class);
        i.setAction(heartbeatAction);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= 19) {
            mgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + heartbeatInterval, pi);
        } else {
            mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + heartbeatInterval, pi);
        }
    }

    /**
     * Cancel matches the scheduled alarm because this PendingIntent has the same component, action
     * and request code as the one in startHeartbeatAlarm.
     */
    private void stopHeartbeatAlarm(Context context) {
        Log.d("WidgetProvider", "stopping heartbeat alarm");

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, WidgetProvider.class);
        i.setAction(heartbeatAction);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        mgr.cancel(pi);
    }

    /**
     * MONITOR TIMER
     */
    private void startMonitorAlarm(Context context) {
        // Same scheduling as the heartbeat with the MONITOR_CALLBACK action and the 30-second
        // interval; the action must match the onReceive branch and stopMonitorAlarm.
        Log.d("WidgetProvider", "starting monitor alarm");

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, WidgetProvider.class);
        i.setAction("com.quavatra.android.beam.widget.MONITOR_CALLBACK");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= 19) {
            mgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + monitorInterval, pi);
        } else {
            mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + monitorInterval, pi);
        }
    }

    /**
     * Uses the exact intent shape of startMonitorAlarm so cancel finds that alarm.
     */
    private void stopMonitorAlarm(Context context) {
        Log.d("WidgetProvider", "stopping monitor alarm");

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, WidgetProvider.class);
        i.setAction("com.quavatra.android.beam.widget.MONITOR_CALLBACK");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        mgr.cancel(pi);
    }

    // dp -> pixels
    private int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 260 dp at density 1.5 gives
        // 390.5, which becomes 390.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * getAppWidgetOptions needs API 16, hence the annotation. Without extras both sides stay at
     * 640. A widget with no max-height option reads 0, which the cap also turns into 640.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateWidgetSizes(Context context, Intent intent) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Bundle optionsBundle;
        int minWidthDp = 640;
        int maxHeightDp = 640;
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            optionsBundle = appWidgetManager.getAppWidgetOptions(extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
            minWidthDp = dpToPx(context, defaultWidgetSizeDp);
            maxHeightDp = dpToPx(context, optionsBundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
        }
        int[] newSize = {minWidthDp, maxHeightDp};
        if (newSize[0] == 0 || newSize[0] > 640) {
            newSize[0] = 640;
        }
        if (newSize[1] == 0 || newSize[1] > 640) {
            newSize[1] = 640;
        }
        // Stores the size only; showMapTab requests tiles right after this call.
        WidgetState.getInstance().setMapSize(newSize);
        // no 'loadMapTiles();' here

    }

    /**
     * Opens the route to the given destination in the app.
     *
     * @param context
     * @param destinationAddress
     * @param destinationLng
     * @param destinationLat
     */
    private void openRoute(Context context, String destinationAddress, String destinationLng, String destinationLat) {
        // Longitude, latitude and address replace their placeholders in the URI template. For
        // "16.3", "48.2" and "Addr" the to part becomes "address:a:16.3:48.2:Addr:-:" followed by
        // the template's tail. The values are not encoded, so any of these characters in them go
        // into the URI unchanged.
        String toAppURL = "routeapp://route.example/?to=address:a:LONGITUDE:LATITUDE:ADDRESS:-:00000000";
        toAppURL = toAppURL.replace("LATITUDE", destinationLat);
        toAppURL = toAppURL.replace("LONGITUDE", destinationLng);
        toAppURL = toAppURL.replace("ADDRESS", destinationAddress);

        Intent appStartintent = new Intent(Intent.ACTION_VIEW);
        appStartintent.setData(Uri.parse(toAppURL));
        appStartintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (Build.VERSION.SDK_INT >= 11) {
            appStartintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // Uses the same NEW_TASK and CLEAR_TASK rules as openSettings; the ACTION_VIEW intent goes
        // to whichever app handles the URI scheme.
        context.startActivity(appStartintent);
    }

}
