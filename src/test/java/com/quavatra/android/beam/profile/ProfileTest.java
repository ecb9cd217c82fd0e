/*
 * Exercises the profile screens end to end through ProfileTestBase's helpers, which act on
 * whatever activity the main field holds. openProfile logs in, syncs and opens a screen from the
 * overview; tests then tap, type and read views, and check the outcome in the fragment shown, in
 * toasts and dialogs, in the customer stored by CustomerPrefs and, where needed, in the server's
 * own answers. Navigation and logout, the logged-out overview, contact data, password change, the
 * payment profile, vehicles and the profile wizard are covered. The wizard test reassigns main to
 * the wizard activity so the same helpers work on it.
 */
package com.quavatra.android.beam.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.ProfileWizardActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.profile.membership.MobilityProviderFragment;
import com.quavatra.android.beam.profile.vehicle.CarFragment;
import com.quavatra.android.beam.profile.vehicle.VehicleFragment;
import com.quavatra.android.beam.registration.RegisterLoginActivity;

import com.quavatra.brivel.json.smile.CustomerVehicle;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends ProfileTestBase {

    @Test
    public void overviewOpensItsScreensAndLogsOut() throws Exception {
        openProfile(loginToMain(), R.id.ft_smile_profile_overview_memberships_btn);
        // buttons[i] opens screens[i + 1], because openProfile already opened the first screen and
        // the last button logs out. Trace: i = 0 checks MobilityProviderFragment, goes back and
        // taps vehicles; i = 4 checks ChangePasswordFragment, goes back and taps logout. Both
        // arrays must keep the same length and stay in step.
        int[] buttons = {R.id.ft_smile_profile_overview_vehicles_btn, R.id.ft_smile_profile_overview_payment_btn,
                R.id.ft_smile_profile_overview_contact_data_btn, R.id.ft_smile_profile_overview_change_pwd_btn,
                R.id.ft_smile_profile_overview_logout_btn};
        Class<?>[] screens = {MobilityProviderFragment.class, VehicleFragment.class, PaymentOverviewFragment.class,
                ProfileEditFragment.class, ChangePasswordFragment.class};
        for (int i = 0; i < screens.length; i++) {
            assertTrue(screens[i].isInstance(shown()));
            main.onBackPressed();
            click(buttons[i]);
        }
        // Logout starts the registration activity and drops the stored customer.
        assertTrue(follow(main) instanceof RegisterLoginActivity);
        assertNull(CustomerPrefs.getCustomer(main));
    }

    @Test
    public void withoutCustomerTheOverviewOnlyToasts() throws Exception {
        openProfile(loginToMain(), R.id.ft_smile_profile_overview_memberships_btn);
        // Ends the session while another screen is shown; going back then shows the overview in
        // its logged-out form, with the sign-in label.
        CustomerPrefs.clearSession(main);
        main.onBackPressed();
        assertEquals("Anmelden", text(R.id.ft_smile_profile_overview_logout_btn));
        click(R.id.ft_smile_profile_overview_vehicles_btn);
        // A screen that needs a customer is not opened: only the toast appears and the overview
        // stays.
        assertEquals("Nicht angemeldet", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof ProfileOverviewFragment);
    }

    @Test
    public void contactDataIsSentOnlyWhenChanged() throws Exception {
        openProfile(loginToMain(), R.id.ft_smile_profile_overview_contact_data_btn);
        // Counts the dialogs first, so saving unchanged data can be shown to open none and simply
        // return to the overview.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(R.id.ft_smile_profile_userdata_save_btn);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(shown() instanceof ProfileOverviewFragment);

        click(R.id.ft_smile_profile_overview_contact_data_btn);
        // A changed field makes the save go through, and the new city reaches the stored customer.
        type(R.id.ft_smile_profile_city_et, "Graz");
        click(R.id.ft_smile_profile_userdata_save_btn);
        // back on the overview, which still knows that the customer is logged in
        assertEquals("Abmelden", text(R.id.ft_smile_profile_overview_logout_btn));
        assertEquals("Graz", CustomerPrefs.getCustomer(main).getCity());
    }

    @Test
    public void passwordChangeChecksTheRepeatAndTheOldPassword() throws Exception {
        // an address with "+" must reach the server as it is
        serverCall("customer/register", JsonParser.parseString("{data:{customer:{id:'eva+pwd@example.org',pwd:'geheim1'}}}").getAsJsonObject());
        openProfile(login("eva+pwd@example.org", "geheim1"), R.id.ft_smile_profile_overview_change_pwd_btn);
        // Old password wrong and repeat different: the mismatch toast is the one shown, so the
        // repeat is checked before the old password.
        type(R.id.ft_smile_changepwd_old_pwd_et, "falsch");
        type(R.id.ft_smile_changepwd_new_pwd_et, "neu2");
        type(R.id.ft_smile_changepwd_new_pwd_repeat_et, "neu3");
        click(R.id.ft_smile_changepwd_go_btn);
        assertEquals(main.getString(R.string.registration_passwords_dont_match), ShadowToast.getTextOfLatestToast());
        // Typed values stay between clicks, so only the repeat changes here; now the wrong old
        // password is reported.
        type(R.id.ft_smile_changepwd_new_pwd_repeat_et, "neu2");
        click(R.id.ft_smile_changepwd_go_btn);
        assertEquals("Das alte Passwort stimmt nicht.", ShadowToast.getTextOfLatestToast());

        type(R.id.ft_smile_changepwd_old_pwd_et, "geheim1");
        click(R.id.ft_smile_changepwd_go_btn);
        // With all three fields right, the new password is stored and the screen returns to the
        // overview.
        assertEquals("neu2", CustomerPrefs.getCustomer(main).getPwd());
        assertTrue(shown() instanceof ProfileOverviewFragment);
    }

    @Test
    public void paymentProfileIsStoredFromTheSuccessPage() throws Exception {
        openProfile(loginToMain(), R.id.ft_smile_profile_overview_payment_btn);
        click(R.id.ft_smile_payment_overview_new_btn);
        // billing: no payment session for a customer who isn't paying
        assertEquals("Das Zahlungsprofil konnte nicht abgerufen werden", ShadowToast.getTextOfLatestToast());

        // Marks the customer as paying, without which the first click above got no payment
        // profile.
        server.setPaying(CustomerPrefs.getCustomer(main).getId(), true);
        click(R.id.ft_smile_payment_overview_new_btn);
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.ft_smile_neumo_direct_debit_accept_text), shadowOf(consent).getMessage().toString());
        // Accepting the direct-debit consent loads the payment form into the WebView as data
        // carrying a jsessionid.
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WebView web = (WebView) main.findViewById(R.id.ft_smile_wv);
        // \w+ takes the session id up to the first non-word character; the find below fails the
        // test if the page carries none.
        Matcher token = Pattern.compile("jsessionid=(\\w+)").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(token.find());
        // Calls the WebViewClient as if the WebView had started loading the success page with that
        // token; afterwards the customer holds a token starting with PU- and the button reads as
        // an edit.
        shadowOf(web).getWebViewClient().onPageStarted(web, "file:///android_asset/payment/success_page.html?token=" + token.group(1), null);
        idle();
        assertTrue(CustomerPrefs.getCustomer(main).getToken().startsWith("PU-"));
        assertEquals(main.getString(R.string.ft_smile_payment_edit_profile), text(R.id.ft_smile_payment_overview_new_btn));
    }

    @Test
    public void vehiclesAreAddedEditedAndDeleted() throws Exception {
        openProfile(loginToMain(), R.id.ft_smile_profile_overview_vehicles_btn);
        click(R.id.ft_smile_vehicle_add_tv);
        // Position 1 in the vehicle type dialog opens the car form.
        pickVehicleType(1);
        assertTrue(shown() instanceof CarFragment);
        type(R.id.ft_smile_vehicle_add_fragment_description_tv, "Golf");
        // The typed text 6.5 must come back as the number 6.5 in the stored vehicle.
        type(R.id.ft_smile_vehicle_add_fragment_consumption_tv, "6.5");
        click(R.id.ft_smile_vehicle_add_fragment_save_btn);
        List<CustomerVehicle> vehicles = CustomerPrefs.getCustomer(main).getCustomerVehicle();
        assertEquals(6.5, vehicles.get(0).getConsumption(), 0);

        ((ListView) main.findViewById(R.id.ft_smile_vehicles_lv)).performItemClick(null, 0, 0);
        idle();
        type(R.id.ft_smile_vehicle_add_fragment_description_tv, "Polo");
        click(R.id.ft_smile_vehicle_add_fragment_save_btn);
        vehicles = CustomerPrefs.getCustomer(main).getCustomerVehicle();
        assertEquals("Polo", vehicles.get(0).getDescription());
        // Editing updates the vehicle in place: still one vehicle, now with the new description.
        assertEquals(1, vehicles.size());

        deleteRow(R.id.ft_smile_vehicles_lv, 0);
        assertEquals(0, count(R.id.ft_smile_vehicles_lv));
        // Logs in afresh against the server so the deletion is checked there, not only in the
        // local prefs.
        String login = "customer/login?customerPwd=geheim1&customerId=" + CustomerPrefs.getCustomer(main).getId();
        assertEquals(0, serverCall(login, null).getAsJsonObject("customer").getAsJsonArray("customerVehicle").size());
    }

    /**
     * The pager indicator's first child holds one view per page; clicking the view at index page
     * jumps the pager there.
     */
    void tapIcon(int page) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.ft_smile_create_profile_pager_indicator)).getChildAt(0)).getChildAt(page).performClick();
        idle();
    }

    @Test
    public void wizardSavesTheAddressAndGoesPageByPage() throws Exception {
        // the flag that a registration leaves
        CustomerPrefs.setShowCreateProfileWizard(RuntimeEnvironment.getApplication(), true);
        MainActivity home = loginToMain();
        // Lets the sync run with the wizard flag set; follow then yields the activity started
        // next, which must be the wizard.
        runSync(home);
        // From here on the helpers act on the wizard, not on MainActivity.
        main = (FragmentActivity) follow(home);
        assertTrue(main instanceof ProfileWizardActivity);
        ViewPager pager = (ViewPager) main.findViewById(R.id.ft_smile_create_profile_pager);
        type(R.id.ft_smile_profile_street_et, "Ring 1");
        type(R.id.ft_smile_profile_plz_et, "8010");
        type(R.id.ft_smile_profile_city_et, "Graz");
        // Next saves the address page before moving on, as the stored city shows.
        click(R.id.ft_smile_create_profile_wizard_next_btn);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Graz", CustomerPrefs.getCustomer(main).getCity());

        ListView partners = (ListView) main.findViewById(R.id.ft_smile_create_profile_wizard_memberships_listview);
        // The page's next button sits in the memberships list's last row, so that row's view is
        // built from the adapter and its button clicked.
        partners.getAdapter().getView(partners.getCount() - 1, null, partners)
                .findViewById(R.id.ft_smile_create_profile_wizard_next_btn).performClick();
        assertEquals(2, pager.getCurrentItem());
        // the indicator jumps back directly, but leaving the personal page saves it first
        tapIcon(0);
        type(R.id.ft_smile_profile_city_et, "Linz");
        tapIcon(2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Linz", CustomerPrefs.getCustomer(main).getCity());

        click(R.id.ft_smile_create_profile_wizard_vehicles_add_btn);
        // Vehicle type 0; only the description is typed before saving.
        pickVehicleType(0);
        type(R.id.ft_smile_vehicle_add_fragment_description_tv, "Rad");
        click(R.id.ft_smile_vehicle_add_fragment_save_btn);
        // back on the wizard's vehicle page, which lists it
        assertEquals(1, count(R.id.ft_smile_create_profile_wizard_vehicles_listview));
        // Finishing the wizard closes its activity.
        click(R.id.ft_smile_create_profile_wizard_vehicles_finished_btn);
        assertTrue(main.isFinishing());
    }
}
