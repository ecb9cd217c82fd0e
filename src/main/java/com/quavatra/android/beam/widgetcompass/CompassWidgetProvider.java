/*
 * Drives the compass home-screen widget from broadcasts. System widget lifecycle events,
 * self-scheduled alarms, fused location results and status actions all arrive through onReceive,
 * which points the shared WidgetController singleton at the current context and then either
 * replaces every widget's views or applies a partial update. Two self-rescheduling alarms keep the
 * widget alive: a heartbeat every 10 seconds switches between active and passive tracking by
 * screen state, and a mobility callback every 110 seconds refreshes points of interest while the
 * screen is on. onUpdate wires the click targets and restarts both alarms, and onDisabled cancels
 * them and stops compass and location updates.
 */
package com.quavatra.android.beam.widgetcompass;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.widgetcompass.controller.WidgetController;
import com.quavatra.android.brivel.log.Logger;
import com.google.android.gms.location.LocationResult;

public class CompassWidgetProvider extends AppWidgetProvider
{
    /**
     * Actions are compared with equalsIgnoreCase in onReceive, and the location branch runs only
     * for intents carrying this action.
     */
    private final String locationAction = "com.quavatra.android.beam.compasswidget.LOCATION";
    /**
     * The heartbeat and mobility actions also identify their alarm PendingIntents. Android matches
     * PendingIntents by action and target component, not by extras, so the schedule and cancel
     * methods reach the same alarm by rebuilding an intent with this action.
     */
    private final String heartbeatAction = "com.quavatra.android.beam.compasswidget.HEARTBEAT_CALLBACK";
    private final String mobilityAction = "com.quavatra.android.beam.compasswidget.MOBILITY_CALLBACK";
    private final String googlePlayUpdateAction = "com.quavatra.android.beam.compasswidget.ACTION_GOOGLE_PLAY_UPDATE";
    private final String extraIsFromWidget = "EXTRA_IS_FROM_WIDGET";
    /**
     * Millisecond delays added to System.currentTimeMillis(): 1000 * 10 = 10000 ms for the
     * heartbeat, and 1000 * 110 = 110000 ms, just under two minutes, for the mobility callback.
     */
    private final int heartbeatDelay = 1000 * 10;
    private final int mobilityDelay = 1000 * 110;

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds)
    {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The controller needs a context before the tracking and refresh calls at the end of this
        // method.
        initCompass(context);

        for (final int appWidgetId : appWidgetIds)
        {
            // Each widget gets a fresh layout, so the full updateAppWidget below replaces its
            // views with only these two click bindings set.
            final RemoteViews widgetRemoteViews =
                    new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            // Tapping the refresh icon sends RELOAD_DATA back to this provider, which makes the
            // controller fetch points of interest again. FLAG_UPDATE_CURRENT reuses a matching
            // PendingIntent and replaces its extras.
            final Intent refreshIntent = new Intent(context, CompassWidgetProvider.class);
            refreshIntent.setAction("com.quavatra.android.beam.compasswidget.RELOAD_DATA");
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            final PendingIntent creator = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            widgetRemoteViews.setOnClickPendingIntent(R.id.ft_beam_widget_compass_refresh_iv, creator);

            // Tapping the compass opens the main app's launcher entry by explicit component,
            // without a transition animation.
            final Intent startATIntent = new Intent(Intent.ACTION_MAIN);
            startATIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startATIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startATIntent.setComponent(new ComponentName("com.quavatra.android.beam", "com.quavatra.android.beam.SplashScreen"));
            final PendingIntent startATPendingIntent = PendingIntent.getActivity(context, 0, startATIntent, 0);

            widgetRemoteViews.setOnClickPendingIntent(R.id.compass_view, startATPendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, widgetRemoteViews);
        }

        // Cancelling before scheduling leaves one pending alarm of each kind, however often
        // onUpdate runs, including the times the heartbeat handler calls it.
        cancelHeartbeat(context);
        cancelMobilityCallback(context);
        cancelMobilityCallback(context);
        scheduleHeartbeat(context);
        scheduleMobilityCallback(context);
        WidgetController.getInstance().startTracking(true);
        WidgetController.getInstance().refresh();
    }

    @Override
    public void onEnabled(final Context context)
    {
        // Runs when the first instance is placed. Only the controller's context is set here;
        // alarms and tracking start in onUpdate.
        initCompass(context);
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(final Context context)
    {
        // Runs when the last instance is removed. The context is set first so the controller calls
        // work, then both alarms are cancelled so no later broadcast restarts tracking.
        initCompass(context);
        cancelHeartbeat(context);
        cancelMobilityCallback(context);
        WidgetController.getInstance().stopCompass();
        WidgetController.getInstance().stopLocationUpdates();
        super.onDisabled(context);
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        // super.onReceive dispatches the system widget broadcasts to onUpdate, onEnabled and
        // onDisabled before the custom actions below are examined.
        super.onReceive(context, intent);
        initCompass(context);
        final RemoteViews widgetRemoteViews =
                new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        if (intent.getAction().equalsIgnoreCase("com.quavatra.android.beam.compasswidget.UPDATE_ALL_WIDGETS"))
        {
            // With EXTRA_USE_VIEWS true, every widget is fully replaced by the views the
            // controller assembled. When the extra is absent or false, the unmodified layout is
            // applied instead.
            final boolean useViews = intent.getBooleanExtra("EXTRA_USE_VIEWS", false);
            RemoteViews remoteViews;
            if (useViews)
            {
                remoteViews = WidgetController.getInstance().getRemoteViews();
            }
            else
            {
                // fallback
                remoteViews = widgetRemoteViews;
            }
            updateAllWidgets(context, remoteViews);
        }
        else
        {
            if (intent.getAction().equalsIgnoreCase("com.quavatra.android.beam.compasswidget.RELOAD_DATA"))
            {
                WidgetController.getInstance().fetchPois(false);
            }
            else if (intent.getAction().equalsIgnoreCase(heartbeatAction))
            {
                Logger.debug("CompassWidgetProvider", "got heartbeat alarm, checking display ...");
                // When the screen is on, active location and the compass start, then the widgets
                // are rebuilt once. The error flag gates that rebuild: after it is set to true,
                // later heartbeats skip onUpdate until a screen-off heartbeat clears it.
                if (isScreenOn(context))
                {
                    Logger.debug("CompassWidgetProvider", "... display is ON, starting active location, and compass");
                    WidgetController.getInstance().startLocationUpdates(true);
                    WidgetController.getInstance().startCompass();
                    if (!WidgetController.getInstance().getError())
                    {
                        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                                new ComponentName(context.getPackageName(), CompassWidgetProvider.class.getName()));
                        // onUpdate rebinds the click targets and restarts both alarms. The
                        // reschedule at the end of this branch then replaces the heartbeat alarm
                        // with an identical one.
                        onUpdate(context, appWidgetManager, appWidgetIds);
                        WidgetController.getInstance().refresh();
                        WidgetController.getInstance().setError(true);
                    }
                }
                else
                {
                    // When the screen is off, location falls back to passive updates and the
                    // compass stops. The flag is cleared so the next screen-on heartbeat rebuilds
                    // the widgets again.
                    Logger.debug("CompassWidgetProvider", "... display is OFF, starting passive location, and stopping compass");
                    WidgetController.getInstance().startLocationUpdates(false);
                    WidgetController.getInstance().stopCompass();
                    WidgetController.getInstance().setError(false);
                }
                // The alarm fires once, so rescheduling on every heartbeat, whichever branch ran,
                // is what keeps the 10-second loop going.
                scheduleHeartbeat(context);
            }
            else if (intent.getAction().equalsIgnoreCase(locationAction))
            {
                // Location updates delivered through a PendingIntent carry a LocationResult extra.
                // Intents without one are ignored, and only the newest location of the batch is
                // passed on.
                if (LocationResult.hasResult(intent))
                {
                    final LocationResult result = LocationResult.extractResult(intent);
                    WidgetController.getInstance().updateLocation(result.getLastLocation());
                }
            }
            else if (intent.getAction().equalsIgnoreCase(mobilityAction))
            {
                Logger.debug("CompassWidgetProvider", "got mobility callback");
                // Points of interest refresh only while the screen is on, but the callback is
                // rescheduled either way so the 110-second cycle continues.
                if (isScreenOn(context))
                {
                    WidgetController.getInstance().refreshPois();
                }
                scheduleMobilityCallback(context);
            }
            else if (intent.getAction().equalsIgnoreCase("com.quavatra.android.beam.compasswidget.ACTION_DOWNLOAD"))
            {
                // A missing EXTRA_IS_FINISHED counts as finished, and a missing source reads as
                // -1. Only source 0 swaps the refresh icon and its progress bar; for example,
                // finished=false with source=0 hides the icon and shows the progress bar, while
                // any other source leaves both unchanged.
                final boolean isFinished = intent.getBooleanExtra("EXTRA_IS_FINISHED", true);
                final int source = intent.getIntExtra("EXTRA_DOWNLOAD_SOURCE", -1);
                Logger.debug("CompassWidgetProvider", "got action download, finished? " + isFinished);
                if (isFinished)
                {
                    if (source == 0)
                    {
                        widgetRemoteViews.setViewVisibility(R.id.ft_beam_widget_compass_refresh_iv, View.VISIBLE);
                        widgetRemoteViews.setViewVisibility(R.id.ft_beam_widget_compass_refresh_pb, View.GONE);
                    }
                }
                else
                {
                    if (source == 0)
                    {
                        widgetRemoteViews.setViewVisibility(R.id.ft_beam_widget_compass_refresh_iv, View.GONE);
                        widgetRemoteViews.setViewVisibility(R.id.ft_beam_widget_compass_refresh_pb, View.VISIBLE);
                    }
                }
            }
            else if (intent.getAction().equalsIgnoreCase("com.quavatra.android.beam.compasswidget.ACTION_GOOGLE_PLAY_SERVICES"))
            {
                // Shows or hides the Play services error notice; a missing EXTRA_IS_ERROR hides
                // it.
                if (intent.getBooleanExtra("EXTRA_IS_ERROR", false))
                {
                    widgetRemoteViews.setViewVisibility(R.id.infoGooglePlayError, View.VISIBLE);
                }
                else
                {
                    widgetRemoteViews.setViewVisibility(R.id.infoGooglePlayError, View.GONE);
                }
            }
            else if (intent.getAction().equalsIgnoreCase(googlePlayUpdateAction))
            {
                openGooglePlayUpdate(context, intent, widgetRemoteViews);
            }
            else if (intent.getAction().equalsIgnoreCase("com.quavatra.android.beam.compasswidget.ACTION_GPS_SERVICE"))
            {
                // Same pattern for the GPS error notice, which is hidden when EXTRA_IS_ERROR is
                // absent.
                if (intent.getBooleanExtra("EXTRA_IS_ERROR", false))
                {
                    widgetRemoteViews.setViewVisibility(R.id.infoGPSError, View.VISIBLE);
                }
                else
                {
                    widgetRemoteViews.setViewVisibility(R.id.infoGPSError, View.GONE);
                }
            }
            // Every action except UPDATE_ALL_WIDGETS, including unmatched ones, ends by applying
            // these changes on top of what all widgets already show.
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(
                    new ComponentName(context.getPackageName(), CompassWidgetProvider.class.getName())), widgetRemoteViews);
        }
    }

    private void openGooglePlayUpdate(final Context context, final Intent intent, final RemoteViews widgetRemoteViews)
    {
        final Intent playStoreIntent =
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, playStoreIntent, 0);

        try
        {
            pendingIntent.send();
        }
        catch (final PendingIntent.CanceledException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Points the WidgetController singleton at the context of the current callback; each entry
     * point calls this before using the controller.
     */
    private void initCompass(final Context context)
    {
        WidgetController.getInstance().setContext(context);
    }

    /**
     * Replaces, rather than merges, the views of every placed widget with the same RemoteViews.
     * Anything these views do not set is lost, unlike with the partial update in onReceive.
     */
    private void updateAllWidgets(final Context context, final RemoteViews widgetRemoteViews)
    {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(context.getPackageName(), CompassWidgetProvider.class.getName()));
        for (final int appWidgetId : appWidgetIds)
        {
            appWidgetManager.updateAppWidget(appWidgetId, widgetRemoteViews);
        }
    }

    private boolean isScreenOn(final Context context)
    {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
    }

    /**
     * Schedules a wall-clock alarm 10 seconds ahead that broadcasts the heartbeat action to this
     * provider. RTC alarms do not wake a sleeping device, so the broadcast comes when it next
     * wakes. From KitKat on, set() may be deferred, so setExact keeps the interval. A matching
     * earlier alarm is replaced, not duplicated.
     */
    protected void scheduleHeartbeat(final Context context)
    {
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        final Intent intent = new Intent(context, CompassWidgetProvider.class);
        intent.setAction(heartbeatAction);
        final PendingIntent pending =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            manager.setExact(AlarmManager.RTC, System.currentTimeMillis() + heartbeatDelay, pending);
        }
        else
        {
            manager.set(AlarmManager.RTC, System.currentTimeMillis() + heartbeatDelay, pending);
        }
    }

    /**
     * Rebuilds the same action and target class as scheduleHeartbeat, so the PendingIntent matches
     * the scheduled one and AlarmManager can cancel it.
     */
    private void cancelHeartbeat(final Context context)
    {
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        final Intent intent = new Intent(context, CompassWidgetProvider.class);
        intent.setAction(heartbeatAction);
        final PendingIntent pending =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        manager.cancel(pending);
    }

    /**
     * Same scheduling as the heartbeat, but with the mobility action and the 110000 ms delay.
     */
    private void scheduleMobilityCallback(final Context context)
    {
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        final Intent intent = new Intent(context, CompassWidgetProvider.class);
        intent.setAction(mobilityAction);
        final PendingIntent pending =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            manager.setExact(AlarmManager.RTC, System.currentTimeMillis() + mobilityDelay, pending);
        }
        else
        {
            manager.set(AlarmManager.RTC, System.currentTimeMillis() + mobilityDelay, pending);
        }
    }

    /**
     * Cancels the mobility alarm by rebuilding its matching PendingIntent.
     */
    private void cancelMobilityCallback(final Context context)
    {
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        final Intent intent = new Intent(context, CompassWidgetProvider.class);
        intent.setAction(mobilityAction);
        final PendingIntent pending =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        manager.cancel(pending);
    }

}
