/*
 * Tests the compass widget. A widget placed at a fixed location loads nearby POIs after a refresh
 * click, draws the compass once an orientation sensor event arrives, and follows later location
 * fixes through WidgetController's singleton. After a simulated process restart, disabling the
 * widget must leave no scheduled alarms and no further location updates. The helpers for
 * placement, location and resets come from WidgetProviderTest.
 */
package com.quavatra.android.beam.widgetcompass;

import static com.quavatra.android.beam.widget.WidgetProviderTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.widgetcompass.controller.WidgetController;

public class CompassWidgetProviderTest extends AppTestBase {

    @Test
    public void compassDrawsTheNearbyPoisAndFollowsTheFixes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        freshProcess();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds an orientation sensor so the widget has one to listen to; the shadow sensor manager
        // starts with none.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        setLocation(48.2084, 16.3731);
        int id = host().createWidget(CompassWidgetProvider.class, R.layout.widget_layout);
        idle();
        // the system's periodic update keeps the widget's buttons, also for a home screen that draws it anew
        shadowOf(AppWidgetManager.getInstance(app)).setAlwaysRecreateViewsDuringUpdate(true);
        // Delivers the periodic update broadcast for this widget id to a new provider instance, as
        // the system would.
        new CompassWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        idle();
        View widget = host().getViewFor(id);
        assertTrue(widget.findViewById(R.id.ft_beam_widget_compass_refresh_iv).hasOnClickListeners());
        widget.findViewById(R.id.ft_beam_widget_compass_refresh_iv).performClick();
        idleUntil(() -> !WidgetController.getInstance().getPoiItems().isEmpty());
        // Five POIs are expected near the placed location once the background requests have
        // returned.
        assertEquals(5, WidgetController.getInstance().getPoiItems().size());

        // For TYPE_ORIENTATION the values are azimuth, pitch and roll, so this reports facing 90
        // degrees, level.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[] {90, 0, 0}).build());
        idle();
        // The view is fetched again because the update may have recreated it.
        widget = host().getViewFor(id);
        assertNotNull(((ImageView) widget.findViewById(R.id.compass_view)).getDrawable());
        assertEquals(View.GONE, widget.findViewById(R.id.emptyViewCompass).getVisibility());

        setLocation(48.2006, 16.3699);
        idle();
        assertEquals(48.2006, WidgetController.getInstance().getLocation().getLatitude(), 1e-6);
    }

    @Test
    public void removingTheLastWidgetAfterARestartStopsAlarmsAndFixes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        freshProcess();
        setLocation(48.2084, 16.3731);
        host().createWidget(CompassWidgetProvider.class, R.layout.widget_layout);
        idle();
        // Clears the singletons a second time so the disable broadcast finds the state of a
        // restarted process.
        freshProcess();
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, CompassWidgetProvider.class));
        idle();
        assertEquals(0, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        setLocation(48.2006, 16.3699);
        idle();
        // A null location shows that the fix sent after disabling never reached the controller.
        assertNull(WidgetController.getInstance().getLocation());
    }
}
