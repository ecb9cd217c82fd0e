package com.quavatra.android.beam.profile.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.profile.ProfileTestBase;
import com.quavatra.brivel.json.smile.CustomerCard;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MembershipTest extends ProfileTestBase {

    ListView list() {
        return (ListView) main.findViewById(R.id.ft_smile_mobility_favorites_lv);
    }

    View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    /** Position of the list row with this title, or -1. */
    int position(String title) {
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            TextView titleView = (TextView) row(i).findViewById(R.id.ft_smile_mobility_partner_listitem_title_tv);
            if (titleView != null && titleView.getText().toString().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    View button(String provider, int id) {
        return row(position(provider)).findViewById(id);
    }

    CustomerCard onlyCard() {
        assertEquals(1, CustomerPrefs.getCustomer(main).getCustomerCard().size());
        return CustomerPrefs.getCustomer(main).getCustomerCard().get(0);
    }

    static void typeInto(View field, int child, String text) {
        ((EditText) ((ViewGroup) field).getChildAt(child).findViewById(R.id.ft_smile_dynamic_registration_edittext_vg_et)).setText(text);
    }

    @Test
    public void listOffersBookableProvidersAndDeletesACard() throws Exception {
        openProfile(R.id.ft_smile_profile_overview_memberships_btn);
        for (String provider : new String[] {"Car2Go", "DriveNow", "Citybike", "Linz Linien", "Wiener Linien"}) {
            assertTrue(provider, position(provider) > 0);
        }
        assertEquals(View.VISIBLE, button("Citybike", R.id.ft_smile_mobility_partner_listitem_register_btn).getVisibility());
        assertEquals(View.INVISIBLE, button("DriveNow", R.id.ft_smile_mobility_partner_listitem_register_btn).getVisibility());

        button("Car2Go", R.id.ft_smile_mobility_partner_listitem_alreadymember_btn).performClick();
        idle();
        click(R.id.ft_smile_membership_add_save_btn);
        assertTrue(shown() instanceof Car2GoMembershipFragment);
        type(R.id.ft_smile_membership_add_c2g_username_et, "eva");
        type(R.id.ft_smile_membership_add_c2g_pwd_et, "c2g");
        click(R.id.ft_smile_membership_add_save_btn);
        assertTrue(shown() instanceof MobilityProviderFragment);
        assertEquals("eva", onlyCard().getCcnUser());
        assertEquals(-1, position("Car2Go"));

        deleteRow(list(), position("car2go"));
        assertTrue(CustomerPrefs.getCustomer(main).getCustomerCard().isEmpty());
        assertEquals(-1, position("car2go"));
    }

    @Test
    public void cardFormChecksItsDatesAndEditsTheCardInPlace() throws Exception {
        openProfile(R.id.ft_smile_profile_overview_memberships_btn);
        button("Wiener Linien", R.id.ft_smile_mobility_partner_listitem_alreadymember_btn).performClick();
        idle();
        click(R.id.ft_smile_membership_add_save_btn);
        assertEquals("'G\u00fcltig von' und 'G\u00fcltig bis' sind Pflichtfelder", ShadowToast.getTextOfLatestToast());

        click(R.id.ft_smile_membership_add_wl_valid_from_et);
        pickDate(2024, 3, 1);
        assertEquals("G\u00fcltig bis: 28.02.2025", text(R.id.ft_smile_membership_add_wl_valid_to_et));
        type(R.id.ft_smile_membership_add_wl_number_et, "111");
        click(R.id.ft_smile_membership_add_save_btn);
        assertEquals("2025-02-28", onlyCard().getCustomerCardMobilityServices().get(0).getValidTo());

        list().performItemClick(null, position("Wiener Linien"), 0);
        idle();
        assertEquals("111", text(R.id.ft_smile_membership_add_wl_number_et));
        type(R.id.ft_smile_membership_add_wl_number_et, "222");
        click(R.id.ft_smile_membership_add_save_btn);
        assertEquals("222", onlyCard().getCardNumber());
    }

    @Test
    public void registrationFormIsBuiltFromTheCardAndValidated() throws Exception {
        openProfile(R.id.ft_smile_profile_overview_memberships_btn);
        button("Citybike", R.id.ft_smile_mobility_partner_listitem_register_btn).performClick();
        idle();
        ViewGroup form = (ViewGroup) main.findViewById(R.id.ft_smile_dynamic_register_form);
        // intro, street, zip, payment, password (with its repeat), closing text; the card number only once chosen
        assertEquals(6, form.getChildCount());
        click(R.id.ft_smile_dynamic_register_register_btn);
        assertEquals("'Stra\u00dfe und Hausnummer' ist ein Pflichtfeld", ShadowToast.getTextOfLatestToast());
        typeInto(form.getChildAt(1), 0, "Ring 1");
        typeInto(form.getChildAt(2), 0, "12");
        // paying by card shows the card number field and requires it; typed values stay
        for (int choice : new int[] {1, 0}) {
            ((Spinner) form.getChildAt(3).findViewById(R.id.ft_smile_dynamic_registration_spinner_vg_spinner)).setSelection(choice);
            idle();
        }
        assertEquals(7, form.getChildCount());
        click(R.id.ft_smile_dynamic_register_register_btn);
        assertEquals("Bitte eine vierstellige Postleitzahl eingeben.", ShadowToast.getTextOfLatestToast());
        typeInto(form.getChildAt(2), 0, "1010");
        typeInto(form.getChildAt(5), 0, "1234");
        typeInto(form.getChildAt(5), 1, "4321");
        click(R.id.ft_smile_dynamic_register_register_btn);
        assertEquals("'Kartennummer' ist ein Pflichtfeld", ShadowToast.getTextOfLatestToast());
        typeInto(form.getChildAt(4), 0, "123456789012");
        click(R.id.ft_smile_dynamic_register_register_btn);
        assertEquals("Die Passw\u00f6rter stimmen nicht \u00fcberein", ShadowToast.getTextOfLatestToast());
        typeInto(form.getChildAt(5), 1, "1234");
        click(R.id.ft_smile_dynamic_register_register_btn);

        assertEquals("Deine Citybike-Karte ist angelegt.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof MobilityProviderFragment);
        assertEquals("Citybike", onlyCard().getCardtype());
    }
}
