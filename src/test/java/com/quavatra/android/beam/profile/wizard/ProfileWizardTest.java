package com.quavatra.android.beam.profile.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavatra.android.beam.LegalNoticeActivity;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.ProfileWizardActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.profile.ProfileTestBase;
import com.quavatra.android.beam.registration.RegisterLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileWizardTest extends ProfileTestBase {

    void register(String email) throws Exception {
        main = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        click(R.id.ft_smile_login_register_btn);
        type(R.id.ft_smile_register_email_et, email);
        type(R.id.ft_smile_register_pwd_et, "geheim1");
        type(R.id.ft_smile_register_pwd2_et, "geheim1");
        type(R.id.ft_smile_register_firstname_et, "Eva");
        type(R.id.ft_smile_register_lastname_et, "Muster");
        type(R.id.ft_smile_register_phonenr_et, "0664123");
        click(R.id.ft_smile_register_birthdate_btn);
        pickDate(1990, 5, 17);
        click(R.id.ft_smile_register_register_btn);
    }

    void tapIcon(int page) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.ft_smile_create_profile_pager_indicator)).getChildAt(0)).getChildAt(page).performClick();
        idle();
    }

    @Test
    public void wizardAfterRegistrationSavesTheAddressPageByPage() throws Exception {
        register("wizard@example.org");
        Activity next = follow(main);
        ((LegalNoticeActivity) next).onAcceptClicked(null);
        idle();
        MainActivity home = (MainActivity) follow(next);
        runSync(home);
        main = (FragmentActivity) follow(home);
        assertTrue(main instanceof ProfileWizardActivity);
        ViewPager pager = (ViewPager) main.findViewById(R.id.ft_smile_create_profile_pager);

        type(R.id.ft_smile_profile_street_et, "Ring 1");
        type(R.id.ft_smile_profile_plz_et, "8010");
        type(R.id.ft_smile_profile_city_et, "Graz");
        click(R.id.ft_smile_create_profile_wizard_next_btn);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Graz", CustomerPrefs.getCustomer(main).getCity());

        ListView partners = (ListView) main.findViewById(R.id.ft_smile_create_profile_wizard_memberships_listview);
        partners.getAdapter().getView(partners.getAdapter().getCount() - 1, null, partners)
                .findViewById(R.id.ft_smile_create_profile_wizard_next_btn).performClick();
        assertEquals(2, pager.getCurrentItem());

        // the indicator jumps back directly, but leaving the personal page saves it first
        tapIcon(0);
        assertEquals(0, pager.getCurrentItem());
        type(R.id.ft_smile_profile_city_et, "Linz");
        tapIcon(2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Linz", CustomerPrefs.getCustomer(main).getCity());

        click(R.id.ft_smile_create_profile_wizard_vehicles_finished_btn);
        assertTrue(main.isFinishing());
    }
}
