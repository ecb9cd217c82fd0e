package com.quavatra.android.beam.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.profile.membership.MobilityProviderFragment;
import com.quavatra.android.beam.profile.vehicle.VehicleFragment;
import com.quavatra.android.beam.registration.RegisterLoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends ProfileTestBase {

    @Test
    public void overviewOpensItsScreensAndLogsOut() throws Exception {
        openProfile(R.id.ft_smile_profile_overview_memberships_btn);
        int[] buttons = {R.id.ft_smile_profile_overview_vehicles_btn, R.id.ft_smile_profile_overview_payment_btn,
                R.id.ft_smile_profile_overview_contact_data_btn, R.id.ft_smile_profile_overview_change_pwd_btn};
        Class<?>[] screens = {MobilityProviderFragment.class, VehicleFragment.class, PaymentOverviewFragment.class,
                ProfileEditFragment.class, ChangePasswordFragment.class};
        for (int i = 0; i < screens.length; i++) {
            assertTrue(screens[i].isInstance(shown()));
            main.onBackPressed();
            idle();
            assertTrue(shown() instanceof ProfileOverviewFragment);
            click(i < buttons.length ? buttons[i] : R.id.ft_smile_profile_overview_logout_btn);
        }
        assertTrue(follow(main) instanceof RegisterLoginActivity);
        assertNull(CustomerPrefs.getCustomer(main));
    }

    @Test
    public void withoutCustomerTheOverviewOnlyToasts() throws Exception {
        openProfile(R.id.ft_smile_profile_overview_memberships_btn);
        CustomerPrefs.clearSession(main);
        main.onBackPressed();
        idle();
        assertEquals("Anmelden", text(R.id.ft_smile_profile_overview_logout_btn));
        click(R.id.ft_smile_profile_overview_vehicles_btn);
        assertEquals("Nicht angemeldet", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof ProfileOverviewFragment);
    }

    @Test
    public void contactDataIsSentOnlyWhenChanged() throws Exception {
        openProfile(R.id.ft_smile_profile_overview_contact_data_btn);
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(R.id.ft_smile_profile_userdata_save_btn);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(shown() instanceof ProfileOverviewFragment);

        click(R.id.ft_smile_profile_overview_contact_data_btn);
        type(R.id.ft_smile_profile_city_et, "Graz");
        click(R.id.ft_smile_profile_userdata_save_btn);
        assertTrue(shown() instanceof ProfileOverviewFragment);
        // back on the overview, which still knows that the customer is logged in
        assertEquals("Abmelden", text(R.id.ft_smile_profile_overview_logout_btn));
        assertEquals("Graz", CustomerPrefs.getCustomer(main).getCity());
    }

    @Test
    public void passwordChangeChecksItsFieldsAndTheOldPassword() throws Exception {
        openProfile(R.id.ft_smile_profile_overview_change_pwd_btn);
        type(R.id.ft_smile_changepwd_old_pwd_et, "geheim1");
        type(R.id.ft_smile_changepwd_new_pwd_et, "neu2");
        type(R.id.ft_smile_changepwd_new_pwd_repeat_et, "neu3");
        click(R.id.ft_smile_changepwd_go_btn);
        assertEquals(main.getString(R.string.registration_passwords_dont_match), ShadowToast.getTextOfLatestToast());

        type(R.id.ft_smile_changepwd_old_pwd_et, "falsch");
        type(R.id.ft_smile_changepwd_new_pwd_repeat_et, "neu2");
        click(R.id.ft_smile_changepwd_go_btn);
        assertEquals("Das alte Passwort stimmt nicht.", ShadowToast.getTextOfLatestToast());

        type(R.id.ft_smile_changepwd_old_pwd_et, "geheim1");
        click(R.id.ft_smile_changepwd_go_btn);
        assertEquals("neu2", CustomerPrefs.getCustomer(main).getPwd());
        assertTrue(shown() instanceof ProfileOverviewFragment);
    }

    @Test
    public void paymentProfileIsStoredAfterTheSuccessPage() throws Exception {
        openProfile(R.id.ft_smile_profile_overview_payment_btn);
        // billing: without a paying customer the token is refused and the screen closes
        click(R.id.ft_smile_payment_overview_new_btn);
        assertEquals("Das Zahlungsprofil konnte nicht abgerufen werden", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof PaymentOverviewFragment);

        server.setPaying(CustomerPrefs.getCustomer(main).getId(), true);
        click(R.id.ft_smile_payment_overview_new_btn);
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
        assertTrue(shown() instanceof PaymentOverviewFragment);
    }
}
