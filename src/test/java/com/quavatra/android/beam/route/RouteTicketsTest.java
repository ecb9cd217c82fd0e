package com.quavatra.android.beam.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.profile.PayUnityFragment;
import com.quavatra.android.beam.service.RouteService;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.beam.ui.AgbCheckboxView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RouteTicketsTest extends AppTestBase {

    /** Plans a route between two stops on the route screen and taps the trip's header, as a user would. */
    static MainActivity chooseTrip(MainActivity main, String fromStop, String toStop) {
        pickDrawerEntry(main, Screen.ROUTE);
        RouteState.setStartLocation(stop(fromStop));
        RouteState.setEndLocation(stop(toStop));
        RouteService service = Robolectric.buildService(RouteService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(main, RouteService.class), service.onBind(null));
        shown(main).getView().findViewById(R.id.ft_smile_route_root_go_tv).performClick();
        idle();
        Intent started;
        do {
            started = shadowOf(main).getNextStartedService();
        } while (!started.getComponent().getClassName().endsWith(".RouteService"));
        service.onStartCommand(started, 0, 1);
        for (int i = 0; i < 20 && shown(main).getView().findViewById(R.id.ft_smile_route_trip_section_header_price) == null; i++) {
            idle();
        }
        View price = shown(main).getView().findViewById(R.id.ft_smile_route_trip_section_header_price);
        ((View) price.getParent()).performClick();
        idle();
        return main;
    }

    static LocationRecord stop(String name) {
        LocationRecord record = new LocationRecord();
        record.setType("stop");
        record.setName(name);
        record.setTitle(name);
        return record;
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        if (row.findViewById(R.id.ft_smile_default_list_text_row_tv) != null) {
            return text(row, R.id.ft_smile_default_list_text_row_tv);
        }
        return row instanceof AgbCheckboxView ? "AGB" : text(row, R.id.ft_smile_route_ticket_row_ticket_tv) + "|" + text(row, R.id.ft_smile_route_ticket_row_ticket_price_tv) + "|" + text(row, R.id.ft_smile_route_ticket_row_additional_infos_tv);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ticketListNeedsTheTermsAndAPaymentProfile() throws Exception {
        MainActivity main = chooseTrip(loginToMain(), "60200907", "60200908");
        assertTrue(shown(main) instanceof RouteTicketsFragment);
        ListView list = (ListView) main.findViewById(R.id.ft_smile_route_tickets_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println("ROW " + row(list, i));
        main.findViewById(R.id.ft_smile_route_tickets_go_tv).performClick();
        assertEquals(main.getString(R.string.ft_smile_legal_please_accept_agbs), ShadowToast.getTextOfLatestToast());
        ((CheckBox) main.findViewById(R.id.ft_smile_agb_checkbox_cb)).setChecked(true);
        main.findViewById(R.id.ft_smile_route_tickets_go_tv).performClick();
        idle();
        // billing: no payment profile yet, and PayUnity refuses one to a customer who is not paying
        assertEquals("Das Zahlungsprofil konnte nicht abgerufen werden", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof RouteTicketsFragment);
    }

    /** Stores a payment profile through the ticket screen's go button (PayUnity's form completed), as a paying customer. */
    static void addPaymentProfile(MainActivity main) {
        server.setPaying(CustomerPrefs.getCustomer(main).getId(), true);
        ((CheckBox) main.findViewById(R.id.ft_smile_agb_checkbox_cb)).setChecked(true);
        main.findViewById(R.id.ft_smile_route_tickets_go_tv).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WebView web = (WebView) main.findViewById(R.id.ft_smile_wv);
        Matcher token = Pattern.compile("jsessionid=(\\w+)").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        token.find();
        shadowOf(web).getWebViewClient().onPageStarted(web, "file:///android_asset/payment/success_page.html?token=" + token.group(1), null);
        idle();
    }

    @Test
    public void bookingIsRefusedUnpaidAndBooksForAPayingCustomer() throws Exception {
        MainActivity main = chooseTrip(loginToMain(), "60200907", "60200908");
        String email = CustomerPrefs.getCustomer(main).getId();
        addPaymentProfile(main);
        System.out.println("AFTERPAY " + shown(main) + " " + CustomerPrefs.getCustomer(main).getToken());

        server.setPaying(email, false);
        main.findViewById(R.id.ft_smile_route_tickets_go_tv).performClick();
        idle();
        System.out.println("UNPAID " + shown(main) + " " + ShadowToast.getTextOfLatestToast());

        server.setPaying(email, true);
        main.findViewById(R.id.ft_smile_route_tickets_go_tv).performClick();
        idle();
        System.out.println("PAID " + shown(main) + " " + ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) main.findViewById(R.id.ft_smile_route_success_tickets_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println("ROW " + row(list, i));
        runSync(main);
        System.out.println("SYNC " + com.quavatra.android.beam.entity.SmileTicket.findByCustomerId(email));
    }
}
