package com.quavatra.android.beam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.webservice.WebserviceStandIn;

/**
 * Starts the webservice stand-in before the Application is created and points the app at it
 * through the setting that BeamWebserviceConfig reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static WebserviceStandIn server;

    @BeforeClass
    public static void startServer() {
        server = WebserviceStandIn.start();
        System.setProperty("beam.webservice.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("beam.webservice.url");
    }

    /** Runs the main looper until nothing is due, waiting for background work in between. */
    protected static void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
