/*
 * Runs once when the application process starts and sets up global state in a fixed order: time
 * zone and filter preferences, ACRA crash reporting tagged with customer and build fields, the
 * webservice, map and vehicle-color singletons, and last the ActiveAndroid database layer, which
 * onTerminate disposes.
 */
package com.quavatra.android.beam;

import android.app.Application;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.map.ResourceVehicleColors;
import com.quavatra.android.beam.map.VehicleMapConfig;
import com.quavatra.android.beam.net.BeamWebserviceConfig;
import com.quavatra.android.beam.widget.filter.FilterFragment;
import com.quavatra.android.brivel.map.MapConfig;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.util.AppInfo;
import com.quavatra.android.brivel.util.TimeZoneProvider;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports attach the last 500 logcat lines in long format, keeping verbose output of this
 * package's tag and silencing every other tag; unsent reports left from an earlier run are deleted
 * at start.
 */
@ReportsCrashes(logcatArguments = { "-t", "500", "-v", "long",
        "com.quavatra.android.beam:V", "*:S" }, formUri = "https://crashreports.example/beam/android", deleteOldUnsentReportsOnApplicationStart = true)
public class BeamApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        TimeZoneProvider.install();
        FilterFragment.initPreferences(this);

        // Init comes before any getErrorReporter() call below, so the custom fields go to the
        // reporter set up here.
        ACRA.init(this);

        // The username field is added only when a customer is stored.
        if (CustomerPrefs.getCustomer(getApplicationContext()) != null) {
            ACRA.getErrorReporter().putCustomData("username", CustomerPrefs.getCustomer(getApplicationContext()).getId());
        }

        ACRA.getErrorReporter().putCustomData("beam-target-name", "");
        ACRA.getErrorReporter().putCustomData("brivel-user-id", AppInfo.getClientId(this));
        ACRA.getErrorReporter().putCustomData("brivel-build",
                "4.1.7");
        ACRA.getErrorReporter().putCustomData("brivel-build-time",
                "2015-11-02T13:57:30.804+0100");

        // Singletons are installed before other code asks for them; LegalNoticeActivity, for one,
        // serializes its request with WebserviceConfig.getInstance().getGson().
        WebserviceConfig.setInstance(new BeamWebserviceConfig(this));
        MapConfig.setInstance(new VehicleMapConfig());
        // Colors are loaded before the instance is handed to VehicleColors.
        ResourceVehicleColors vc = new ResourceVehicleColors();
        vc.loadColors(getApplicationContext());
        com.quavatra.android.brivel.stopandline.colors.VehicleColors.setInstance(vc);

        ActiveAndroid.initialize(this);

        Log.d("Beam Beta", "Version 0.2.15; Webservice Target: ; Brivel-Version: 4.1.7");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }
}
