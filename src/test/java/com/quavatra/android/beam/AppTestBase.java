package com.quavatra.android.beam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Bus;

import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.common.SharedClientHolder;
import com.quavatra.android.beam.registration.RegisterLoginActivity;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.service.SyncService;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.brivel.json.request.JsonRequestData;
import com.quavatra.brivel.json.request.JsonRequestRoot;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import standin.webservice.WebserviceStandIn;

/**
 * Starts the webservice stand-in before the Application is created and points the app at it
 * through the setting that BeamWebserviceConfig reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * One server for all tests of a class, started before and stopped after them.
     */
    protected static WebserviceStandIn server;

    @BeforeClass
    public static void startServer() {
        server = WebserviceStandIn.start();
        // Set in @BeforeClass, before Robolectric creates the Application for the first test,
        // which is when the app reads the URL.
        System.setProperty("beam.webservice.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the next test class gets its own server's URL and not this one's.
        System.clearProperty("beam.webservice.url");
    }

    /**
     * Numbers the registered e-mail addresses; the prefix increment makes the first one kunde1,
     * the next kunde2.
     */
    private static int customers;

    /**
     * Support 23.2.1's TintResources (AppCompatActivity.getResources) load drawable classes through the
     * system class loader, which under Robolectric holds the unprocessed android-all, so the material
     * spinner (a drawable named by its class) fails to inflate. One spinner built on the application's
     * own Resources first leaves the right constructor in DrawableInflater's shared cache.
     */
    @Before
    public void cacheSpinnerDrawable() {
        new ProgressBar(RuntimeEnvironment.getApplication());
    }

    /** Each test starts as a fresh install: no customer left in memory by an earlier test. */
    @Before
    public void freshInstall() {
        CustomerPrefs.clearSession(RuntimeEnvironment.getApplication());
    }

    /** A fresh process has an empty event bus: drop the subscribers and producers of earlier tests' screens. */
    @Before
    public void freshBus() throws ReflectiveOperationException {
        // These private fields of Otto's Bus are found by name; if the library lacks them,
        // getDeclaredField throws NoSuchFieldException and every test fails in setup.
        for (String name : new String[] { "handlersByType", "producersByType" }) {
            Field field = Bus.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(SharedClientHolder.getClient())).clear();
        }
    }

    /** A test ends once the work it started is done, so none of it runs on into the next test's new app (and its crash handler). */
    @After
    public void finishBackgroundWork() {
        idle();
    }

    /** Registers a new customer at the stand-in with the app's registration request; returns its e-mail (password "geheim1"). */
    protected static String registerCustomer() {
        Customer customer = new Customer();
        // Counting up keeps each registration from colliding with an address already registered on
        // this server.
        customer.setId("kunde" + (++customers) + "@example.org");
        customer.setPwd("geheim1");
        customer.setFirstName("Eva");
        customer.setLastName("Muster");
        String json = WebserviceConfig.getInstance().getGson().toJson(new JsonRequestRoot(new JsonRequestData(customer)));
        // A failed registration throws from the callback, so the test breaks here and not at a
        // later login.
        new ServerRequest(RuntimeEnvironment.getApplication(), new FixedUrlProvider("customer/register", "registerCustomer")).postJson(new JsonResponseCallback(JsonResponseRoot.class) {
            @Override
            public void onData(JsonResponseData data, JsonResponseMessage message) {
            }

            @Override
            public void onError(Exception e) {
                throw new IllegalStateException(e);
            }
        }, json);
        // Waits for the request and its callback, so the customer exists once its e-mail is
        // returned.
        idle();
        return customer.getId();
    }

    /** Logs in on the login screen as a user would; returns the activity the app opens next. */
    protected static Activity signIn(String email, String pwd) throws ClassNotFoundException {
        RegisterLoginActivity screen = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.ft_smile_login_email_et)).setText(email);
        ((EditText) screen.findViewById(R.id.ft_smile_login_pwd_et)).setText(pwd);
        // The idle lets the login request finish before follow looks for the activity it opened.
        screen.findViewById(R.id.ft_smile_login_login_btn).performClick();
        idle();
        return follow(screen);
    }

    /** Logs in (accepting the legal notice of a first login); returns the MainActivity the app opens. */
    protected static MainActivity login(String email, String pwd) throws ClassNotFoundException {
        Activity next = signIn(email, pwd);
        // Only a customer who has not yet accepted the terms is sent to LegalNoticeActivity first.
        if (next instanceof LegalNoticeActivity) {
            ((LegalNoticeActivity) next).onAcceptClicked(null);
            // Lets the save triggered by accepting finish before the next activity is followed.
            idle();
            next = follow(next);
        }
        // Throws ClassCastException when the app opened anything else, failing the test here.
        return (MainActivity) next;
    }

    /** A new customer, registered and logged in: the MainActivity after a real login. */
    protected static MainActivity loginToMain() throws ClassNotFoundException {
        return login(registerCustomer(), "geheim1");
    }

    /** Taps a drawer entry of MainActivity (group 2 holds the screens in Screen order). */
    protected static void pickDrawerEntry(MainActivity main, Screen screen) {
        ExpandableListView list = main.drawerList;
        // The child index is the Screen ordinal, so reordering Screen or the drawer's groups
        // changes which entry gets tapped.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, screen.ordinal()));
        list.performItemClick(null, flat, list.getItemIdAtPosition(flat));
        idle();
    }

    /** A call straight to the stand-in (as another client of the webservice would make it; GET without body); returns the answer's data. */
    protected static JsonObject serverCall(String path, JsonObject body) throws IOException {
        // Without a body this is a GET; setDoOutput below turns the request into a POST.
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "/" + path).openConnection();
        if (body != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(body.toString().getBytes("UTF-8"));
        }
        // Returns only the "data" member, or null when the answer has none; an HTTP error status
        // throws IOException from getInputStream.
        return JsonParser.parseReader(new InputStreamReader(http.getInputStream(), "UTF-8")).getAsJsonObject().getAsJsonObject("data");
    }

    /** Books a ticket of the provider at the stand-in for a paying customer (quick booking at Stephansplatz), valid from now + startHours for an hour. */
    protected static void bookTicket(String email, String provider, int startHours) throws IOException {
        // Payment is enabled for this one booking and switched off again afterwards.
        server.setPaying(email, true);
        String from = BaseFragment.isoDateTimeFormat.print(DateTime.now().plusHours(startHours));
        // E-mail and time are URL-encoded: an unencoded '+' in a time offset would arrive as a
        // space.
        serverCall("quickbooking?mP=" + provider + "&title=Stephansplatz&coords=48.2085:16.3731&customerId=" + URLEncoder.encode(email, "UTF-8")
                + "&customerPwd=geheim1&ticketDuration=1&ticketValidFrom=" + URLEncoder.encode(from, "UTF-8"), null);
        server.setPaying(email, false);
    }

    /**
     * Books a planned and priced route (type mono or multi) from Westbahnhof to Praterstern, starting now, at the stand-in for a
     * paying customer, as another client of the webservice would; the sync brings it to the app. Returns its route id.
     */
    protected static long bookRoute(String email, String type) throws IOException {
        JsonObject route = serverCall("route?type=" + type + "&from=::::Westbahnhof&to=::::Praterstern", null).getAsJsonObject("route");
        JsonObject body = new JsonObject();
        body.add("data", new JsonObject());
        body.getAsJsonObject("data").add("route", route);
        // The booking is sent the priced route returned here, not the planned one fetched above.
        route = serverCall("priceinfo", body).getAsJsonObject("route");
        JsonObject trip = route.getAsJsonArray("trips").get(0).getAsJsonObject();
        for (JsonElement segment : trip.getAsJsonArray("segments")) {
            if (segment.getAsJsonObject().has("tickets")) {
                // the trip's one ride gets the trip's ticket in full, as the app's booking request sends it
                segment.getAsJsonObject().add("tickets", trip.get("tickets"));
            }
        }
        body.getAsJsonObject("data").add("route", route);
        body.getAsJsonObject("data").add("customer", JsonParser.parseString("{\"id\":\"" + email + "\",\"pwd\":\"geheim1\"}"));
        server.setPaying(email, true);
        // routeid is read as a long, the id the synced route has in the app.
        long id = serverCall("booking", body).getAsJsonObject("route").get("routeid").getAsLong();
        server.setPaying(email, false);
        return id;
    }

    /** Opens the drawer (which reloads the stored trips), taps its next trip and lets the drawer close. */
    protected static void pickDrawerTrip(MainActivity main) {
        main.drawerLayout.openDrawer(main.drawerList);
        settleDrawer(main);
        // Group 0, child 0 is the first of the stored trips the opened drawer lists.
        int flat = main.drawerList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        main.drawerList.performItemClick(null, flat, main.drawerList.getItemIdAtPosition(flat));
        settleDrawer(main);
    }

    /** DrawerLayout 23.2.1 only settles open or closed when its scroller is run. */
    protected static void settleDrawer(MainActivity main) {
        // Advances the clock by a second so the drawer's pending animation work comes due before
        // its scroller is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll();
        idle();
    }

    /** Runs the SyncService that MainActivity started (Robolectric only records the start) and lets the screens bind it. */
    protected static SyncService runSync(MainActivity main) {
        Intent started;
        // Skips any other services MainActivity started; if SyncService never started,
        // getNextStartedService returns null and started.getComponent() throws
        // NullPointerException.
        do {
            started = shadowOf(main).getNextStartedService();
        } while (!started.getComponent().getClassName().endsWith(".SyncService"));
        // startCommand(0, 1) runs the service with no flags and start id 1.
        SyncService service = Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1).get();
        // Hands this instance's binder to every bindService call the screens make for its
        // component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(started.getComponent(), service.onBind(started));
        idle();
        idle();
        return service;
    }

    /** A GPS fix a second later, as the device reports it through Android's LocationManager. */
    protected static void gpsFix(double lat, double lon) {
        // The clock moves a second first, so this fix is stamped later than any earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        // Elapsed realtime is taken from the same advanced clock as the wall time above.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    /**
     * Runs the main looper until nothing is due, waiting for background work in between; stops once the looper and the
     * background work have stayed quiet for three rounds (at most about a second).
     */
    protected static void idle() {
        // At most 50 rounds of 20 ms, about a second; any busy round resets quiet, so at least
        // three consecutive quiet rounds (about 60 ms) are needed.
        for (int i = 0, quiet = 0; i < 50 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The sleep clears the interrupt flag, and returning here skips the final idle.
                return;
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && !backgroundWork() ? quiet + 1 : 0;
        }
        // Runs anything posted after the last quiet check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True while an AsyncTask or a plain thread that the app started (named Thread-n) still runs. */
    private static boolean backgroundWork() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Queued tasks count as well as running ones, or a task still waiting its turn would be
        // missed.
        if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) {
            return true;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only unnamed threads carry names of this form; named threads such as pool threads
            // are not waited for.
            if (thread.isAlive() && thread.getName().matches("Thread-\\d+")) {
                return true;
            }
        }
        return false;
    }

    /** The texts of a view and the views in it, each followed by a space. */
    protected static String text(View view) {
        // Buttons and EditTexts are TextViews and count too; unlike printTexts, hidden views are
        // included.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent, so a second follow on the same activity
        // returns null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // Needs an explicit component; an intent without one makes getComponent() null and throws
        // NullPointerException.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, as a launch would.
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
