/*
 * Checks the widget settings screen against a placed departure widget. The home address is
 * geocoded through a shadowed Geocoder and stored in widget_prefs. A line chosen in the filter
 * list reorders the widget's departure rows. The widget's settings button leads through the login
 * activity to SettingsFragment. The placement and rendering helpers come from WidgetProviderTest.
 */
package com.quavatra.android.beam.widget.settings;

import static com.quavatra.android.beam.widget.WidgetProviderTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.registration.RegisterLoginActivity;
import com.quavatra.android.beam.widget.model.WidgetState;
import com.quavatra.android.beam.widget.service.WidgetRemoteViewsService;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registers the nested shadow, so every Geocoder in these tests answers from it.
 */
@Config(shadows = SettingsFragmentTest.PlatformGeocoder.class)
public class SettingsFragmentTest extends AppTestBase {

    /** The platform geocoder, which has no backend here: it knows one address. */
    @Implements(Geocoder.class)
    public static class PlatformGeocoder {
        /**
         * Answers only the exact name "Praterstraße 1", at longitude 16.3805 and latitude 48.2135;
         * any other name gives an empty list, and max is ignored.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address address = new Address(Locale.GERMAN);
            address.setLongitude(16.3805);
            address.setLatitude(48.2135);
            return name.equals("Praterstraße 1") ? Collections.singletonList(address) : Collections.<Address>emptyList();
        }
    }

    @Test
    public void settingsStoreHomeAndTheLineFilterThatTheWidgetFollows() throws Exception {
        int id = placeDepartureWidget();
        MainActivity main = loginToMain();
        pickDrawerEntry(main, Screen.SETTINGS);
        EditText home = (EditText) main.findViewById(R.id.ft_beam_widget_settings_home_et);
        home.setText("Nirgendwo 9");
        // The Done action starts the lookup. An unknown address only produces a toast, and the
        // stored favourites are read only after the second, known address.
        home.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("Adresse nicht gefunden: Nirgendwo 9", ShadowToast.getTextOfLatestToast());
        home.setText("Praterstraße 1");
        home.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        // Home is stored as name;address;longitude;latitude from the geocoder's result, and work
        // stays an empty entry after its ';'.
        assertEquals("ZUHAUSE;Praterstraße 1;16.3805;48.2135#ARBEIT;", main.getSharedPreferences("widget_prefs", 0).getString("pref_fav", null));

        main.findViewById(R.id.ft_beam_widget_settings_filter_btn).performClick();
        idle();
        ExpandableListView lines = (ExpandableListView) main.findViewById(R.id.ft_beam_widget_fragment_filter_elv);
        // Builds the row for group 1, child 3 directly from the adapter; the checkbox click goes
        // to that built view.
        View u3 = lines.getExpandableListAdapter().getChildView(1, 3, false, null, lines);
        assertEquals("U-Bahn U3", ((TextView) u3.findViewById(R.id.filterListItemText)).getText().toString());
        u3.findViewById(R.id.filterItemCheckBox).performClick();
        main.onBackPressed();
        // Waits for the reload that leaving the filter triggers. Six rows are expected, where
        // there were five before.
        idleUntil(() -> WidgetState.getRows().size() == 6);
        List<String> rows = show((ListView) host().getViewFor(id).findViewById(R.id.widgetMonitorList),
                factory(WidgetRemoteViewsService.class));
        // With U3 chosen, the first rows after row 0 are U3 departures, and the Stephansplatz
        // header moves down to row 3.
        assertEquals("U3|", rows.get(1).substring(0, 3));
        assertEquals("U3|", rows.get(2).substring(0, 3));
        assertEquals("Stephansplatz|0 m|", rows.get(3));
    }

    @Test
    public void theWidgetsSettingsButtonOpensTheSettingsThroughTheLogin() throws Exception {
        loginToMain();
        int id = placeDepartureWidget();
        host().getViewFor(id).findViewById(R.id.button_settings).performClick();
        idle();
        // Starts the login activity with the intent the widget's button fired; follow then
        // continues on to the MainActivity it opens.
        RegisterLoginActivity start = Robolectric.buildActivity(RegisterLoginActivity.class, startedActivity()).setup().get();
        idle();
        MainActivity main = (MainActivity) follow(start);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
    }
}
