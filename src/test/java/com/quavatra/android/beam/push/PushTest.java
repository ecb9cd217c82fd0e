/*
 * Tests push handling: registering the device token on sign-in, and turning a delivered GCM
 * message into a notification whose intent opens the right screen. deliver builds the message
 * data, hands it to GCM, runs the GcmIntentService it starts on the test thread and returns the
 * intent saved in the notification's PendingIntent, which tests inspect or launch with
 * Robolectric. The taxi test first orders a ticket through ServerRequest, reuses its id as the
 * notification id, and toggles the customer's paying status to reach both the declined and the
 * confirmed price path.
 */
package com.quavatra.android.beam.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.TaxiPriceConfirmationActivity;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.common.TripFormatUtil;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.net.QuickBookingRequestItem;
import com.quavatra.android.beam.registration.RegisterLoginActivity;
import com.quavatra.android.beam.route.DisruptionFragment;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppTestBase {

    /**
     * Message target naming a place, with its coordinates in the geometry array.
     */
    private static final String TARGET = "{\"title\":\"Westbahnhof\",\"geometry\":[16.33,48.19]}";

    @Test
    public void signInRegistersTheDeviceAndTheNextSignInAfterLogoutTakesItOver() throws Exception {
        MainActivity main = loginToMain();
        // Lets the push registration after login finish before the token is read.
        idle();
        String token = PushRegistration.getRegistrationId(main);
        assertFalse(token.isEmpty());
        assertEquals(token, server.getPushToken(CustomerPrefs.getCustomer(main).getId()));
        assertTrue(PushRegistration.isRegisteredWithPush(main));

        pickDrawerEntry(main, Screen.PROFILE);
        main.findViewById(R.id.ft_smile_profile_overview_logout_btn).performClick();
        String next = registerCustomer();
        login(next, "geheim1");
        idle();
        // The device's token moves to the next customer who signs in on it.
        assertEquals(token, server.getPushToken(next));
    }

    @Test
    public void poiMessageOpensTheDisruptionReplan() throws Exception {
        loginToMain();
        // A poi message with the freebikes count, looked up under notification id 1.
        Intent open = deliver("poi", TARGET, "freebikes", 1);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idle();
        // Launching the notification's intent lands on the disruption screen with the no-citybike
        // message.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DisruptionFragment);
        assertEquals(main.getString(R.string.ft_smile_disruption_no_citybike_available),
                ((TextView) main.findViewById(R.id.ft_smile_route_disruption_info_tv)).getText().toString());
    }

    @Test
    public void poiMessageAfterLogoutOpensSignIn() throws Exception {
        MainActivity main = loginToMain();
        // Logged out, the same kind of message routes to sign-in.
        main.restartToRegistration();
        Intent open = deliver("poi", TARGET, "freeboxes", 1);
        assertEquals(RegisterLoginActivity.class.getName(), open.getComponent().getClassName());
        // The default passed is true, so false proves the intent sets the extra to false for
        // freeboxes.
        assertFalse(open.getBooleanExtra("extra_type_bike", true));
    }

    @Test
    public void taxiPriceIsConfirmedOnlyForAPayingCustomer() throws Exception {
        MainActivity main = loginToMain();
        String customer = CustomerPrefs.getCustomer(main).getId();
        server.setPaying(customer, true);
        // Ordering needs a paying customer; paying is then switched off so the first confirmation
        // is declined.
        long ticket = orderTaxi(main);
        server.setPaying(customer, false);
        // The id, the WS- order number and the price 23.5 are what the confirmation screen reads
        // from the message.
        String target = "{\"notification\":{\"id\":" + ticket + ",\"ticketId\":\"WS-" + ticket + "\",\"price\":23.5}}";

        // The ticket id is narrowed to int for the notification id; with the payment declined the
        // screen toasts and finishes.
        TaxiPriceConfirmationActivity screen = confirmTaxi(deliver("taxi", target, null, (int) ticket));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Die Zahlung wurde abgelehnt"));
        assertTrue(screen.isFinishing());

        server.setPaying(customer, true);
        // Delivered again under the same id for a paying customer, the screen shows price and
        // order number and confirms.
        screen = confirmTaxi(deliver("taxi", target, null, (int) ticket));
        assertEquals(TripFormatUtil.formatPrice(23.5), ((TextView) screen.findViewById(R.id.ft_smile_taxi_price_confirmation_price_tv)).getText().toString());
        assertEquals("Auftragsnummer: WS-" + ticket, ((TextView) screen.findViewById(R.id.ft_smile_taxi_price_confirmation_ordernr_tv)).getText().toString());
        assertEquals(screen.getString(R.string.ft_smile_taxi_price_confirmation_success_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** Opens the price confirmation from the notification and taps confirm. */
    private static TaxiPriceConfirmationActivity confirmTaxi(Intent open) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // confirm is tapped.
        TaxiPriceConfirmationActivity screen = Robolectric.buildActivity(TaxiPriceConfirmationActivity.class, open).setup().get();
        screen.findViewById(R.id.ft_smile_taxi_price_confirmation_confirm_btn).performClick();
        idle();
        return screen;
    }

    /** A taxi ordered with the app's quick booking request; returns the ticket id the stand-in gave it. */
    private static long orderTaxi(Context context) {
        // A one-element array lets the anonymous callback hand the id back; it stays 0 if onData
        // never runs.
        final long[] id = new long[1];
        new ServerRequest(context, new QuickBookingRequestItem(MobilityProvider.TX31300, "Westbahnhof", "Wien", new GeoPoint(16.33, 48.19), null))
                .get(new JsonResponseCallback(JsonResponseRoot.class) {
                    @Override
                    public void onData(JsonResponseData data, JsonResponseMessage message) {
                        id[0] = data.getTickets().getTicket().get(0).getId();
                    }

                    @Override
                    public void onError(Exception e) {
                        // Rethrows, so a failed order fails the test instead of returning 0.
                        throw new IllegalStateException(e);
                    }
                });
        // Lets the request and its callback run before the id is read.
        idle();
        return id[0];
    }

    /** Sends a push message through GCM to the app's receiver, runs the service it starts and returns the intent of the notification it shows. */
    private static Intent deliver(String type, String target, String count, int notificationId) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("target", target);
        if (count != null) {
            // The count goes under the key named by count with the value 2, e.g. freebikes=2; a
            // null count adds no entry.
            data.putString(count, "2");
        }
        // Clears earlier services so the next started service is the one this delivery starts.
        shadowOf(app).clearStartedServices();
        GoogleCloudMessaging.deliverMessage(app, data);
        idle();
        Intent wakeful = shadowOf(app).getNextStartedService();
        // Calls onHandleIntent directly, so the notification is posted synchronously before it is
        // looked up.
        Robolectric.buildService(GcmIntentService.class, wakeful).create().get().onHandleIntent(wakeful);
        // notificationId must match the id the service posts under, or no notification is found
        // here.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(notificationId);
        return shadowOf(shown.contentIntent).getSavedIntent();
    }
}
