package com.quavatra.android.beam.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.profile.membership.MobilityProviderFragment;
import com.quavatra.android.beam.profile.vehicle.VehicleFragment;
import com.quavatra.android.beam.registration.RegisterLoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

    /** Logs in, lets the sync run and opens the profile from the drawer. */
    static MainActivity openProfile() throws Exception {
        MainActivity main = loginToMain();
        runSync(main);
        pickDrawerEntry(main, Screen.PROFILE);
        return main;
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void overviewOpensItsScreensAndLogsOut() throws Exception {
        MainActivity main = openProfile();
        int[] buttons = {R.id.ft_smile_profile_overview_memberships_btn, R.id.ft_smile_profile_overview_vehicles_btn,
                R.id.ft_smile_profile_overview_payment_btn, R.id.ft_smile_profile_overview_contact_data_btn,
                R.id.ft_smile_profile_overview_change_pwd_btn};
        Class<?>[] screens = {MobilityProviderFragment.class, VehicleFragment.class, PaymentOverviewFragment.class,
                ProfileEditFragment.class, ChangePasswordFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertTrue(screens[i].isInstance(shown(main)));
            main.onBackPressed();
            idle();
            assertTrue(shown(main) instanceof ProfileOverviewFragment);
        }
        click(main, R.id.ft_smile_profile_overview_logout_btn);
        assertTrue(follow(main) instanceof RegisterLoginActivity);
        assertNull(CustomerPrefs.getCustomer(main));
    }

    @Test
    public void withoutCustomerTheOverviewOnlyToasts() throws Exception {
        MainActivity main = openProfile();
        CustomerPrefs.clearSession(main);
        click(main, R.id.ft_smile_profile_overview_memberships_btn);
        assertEquals("Nicht angemeldet", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof ProfileOverviewFragment);
    }

    @Test
    public void contactDataIsSentOnlyWhenChanged() throws Exception {
        MainActivity main = openProfile();
        click(main, R.id.ft_smile_profile_overview_contact_data_btn);
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(main, R.id.ft_smile_profile_userdata_save_btn);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(shown(main) instanceof ProfileOverviewFragment);

        click(main, R.id.ft_smile_profile_overview_contact_data_btn);
        type(main, R.id.ft_smile_profile_city_et, "Graz");
        click(main, R.id.ft_smile_profile_userdata_save_btn);
        assertTrue(shown(main) instanceof ProfileOverviewFragment);
        // back on the overview, which still knows that the customer is logged in
        assertEquals("Abmelden", ((TextView) main.findViewById(R.id.ft_smile_profile_overview_logout_btn)).getText().toString());
        assertEquals("Graz", CustomerPrefs.getCustomer(main).getCity());
    }

    @Test
    public void passwordChangeChecksItsFieldsAndTheOldPassword() throws Exception {
        MainActivity main = openProfile();
        click(main, R.id.ft_smile_profile_overview_change_pwd_btn);
        type(main, R.id.ft_smile_changepwd_old_pwd_et, "geheim1");
        type(main, R.id.ft_smile_changepwd_new_pwd_et, "neu2");
        type(main, R.id.ft_smile_changepwd_new_pwd_repeat_et, "neu3");
        click(main, R.id.ft_smile_changepwd_go_btn);
        assertEquals(main.getString(R.string.registration_passwords_dont_match), ShadowToast.getTextOfLatestToast());

        type(main, R.id.ft_smile_changepwd_old_pwd_et, "falsch");
        type(main, R.id.ft_smile_changepwd_new_pwd_repeat_et, "neu2");
        click(main, R.id.ft_smile_changepwd_go_btn);
        assertEquals("Das alte Passwort stimmt nicht.", ShadowToast.getTextOfLatestToast());

        type(main, R.id.ft_smile_changepwd_old_pwd_et, "geheim1");
        click(main, R.id.ft_smile_changepwd_go_btn);
        assertEquals("neu2", CustomerPrefs.getCustomer(main).getPwd());
        assertTrue(shown(main) instanceof ProfileOverviewFragment);
    }

    @Test
    public void paymentProfileIsStoredAfterTheSuccessPage() throws Exception {
        MainActivity main = openProfile();
        String email = CustomerPrefs.getCustomer(main).getId();
        // billing: without a paying customer the token is refused and the screen closes
        click(main, R.id.ft_smile_profile_overview_payment_btn);
        click(main, R.id.ft_smile_payment_overview_new_btn);
        assertEquals("Das Zahlungsprofil konnte nicht abgerufen werden", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof PaymentOverviewFragment);

        server.setPaying(email, true);
        click(main, R.id.ft_smile_payment_overview_new_btn);
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.ft_smile_neumo_direct_debit_accept_text), shadowOf(consent).getMessage().toString());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WebView web = (WebView) main.findViewById(R.id.ft_smile_wv);
        Matcher token = Pattern.compile("jsessionid=(\\w+)").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(token.find());
        shadowOf(web).getWebViewClient().onPageStarted(web, "file:///android_asset/payment/success_page.html?token=" + token.group(1), null);
        idle();
        assertNotNull(CustomerPrefs.getCustomer(main).getToken());
        assertEquals("Zahlungsmittel erfolgreich gespeichert", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof PaymentOverviewFragment);
    }
}
