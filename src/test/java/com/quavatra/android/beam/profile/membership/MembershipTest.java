/*
 * Tests the memberships screen through its provider list, whose rows are built straight from the
 * adapter. One test adds a card through a date-driven form, edits it in place and deletes it; the
 * other fills a provider's registration form that is assembled from the card's fields and checks
 * its validation field by field. position, row and tapInRow find rows by title and press buttons
 * in them, and onlyCard checks that exactly one card is stored and returns it.
 */
package com.quavatra.android.beam.profile.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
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

    static final int LIST = R.id.ft_smile_mobility_favorites_lv;

    /** Position of the list row with this title, or -1. */
    int position(String title) {
        // Each row is built afresh from the adapter with no view to reuse; rows without a title
        // view, such as headers, are skipped.
        ListView list = (ListView) main.findViewById(LIST);
        for (int i = 0; i < list.getCount(); i++) {
            TextView titleView = (TextView) row(i).findViewById(R.id.ft_smile_mobility_partner_listitem_title_tv);
            if (titleView != null && titleView.getText().toString().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    View row(int position) {
        ListView list = (ListView) main.findViewById(LIST);
        return list.getAdapter().getView(position, null, list);
    }

    void tapInRow(String title, int button) {
        // The title must be in the list, since a -1 from position would be passed to getView.
        row(position(title)).findViewById(button).performClick();
        idle();
    }

    CustomerCard onlyCard() {
        // Fails the test unless exactly one card is stored.
        assertEquals(1, CustomerPrefs.getCustomer(main).getCustomerCard().size());
        return CustomerPrefs.getCustomer(main).getCustomerCard().get(0);
    }

    /**
     * input picks the field's child, e.g. 0 for a password and 1 for its repeat.
     */
    static void typeInto(View field, int input, String text) {
        ((TextView) ((ViewGroup) field).getChildAt(input).findViewById(R.id.ft_smile_dynamic_registration_edittext_vg_et)).setText(text);
    }

    @Test
    public void cardIsAddedWithItsFormEditedInPlaceAndDeleted() throws Exception {
        openProfile(loginToMain(), R.id.ft_smile_profile_overview_memberships_btn);
        for (String provider : new String[] {"Car2Go", "DriveNow", "Citybike", "Linz Linien", "Wiener Linien"}) {
            // Every provider sits below row 0, which holds no provider title.
            assertTrue(provider, position(provider) > 0);
        }
        tapInRow("Wiener Linien", R.id.ft_smile_mobility_partner_listitem_alreadymember_btn);
        click(R.id.ft_smile_membership_add_save_btn);
        // Saving with neither date set is refused with the required-fields toast.
        assertEquals("'G\u00fcltig von' und 'G\u00fcltig bis' sind Pflichtfelder", ShadowToast.getTextOfLatestToast());
        click(R.id.ft_smile_membership_add_wl_valid_from_et);
        // Picking the valid-from date fills in valid-to as one year less a day, shown as
        // dd.MM.yyyy and stored as yyyy-MM-dd.
        pickDate(2024, 3, 1);
        assertEquals("G\u00fcltig bis: 28.02.2025", text(R.id.ft_smile_membership_add_wl_valid_to_et));
        type(R.id.ft_smile_membership_add_wl_number_et, "111");
        click(R.id.ft_smile_membership_add_save_btn);
        assertEquals("2025-02-28", onlyCard().getCustomerCardMobilityServices().get(0).getValidTo());
        // the card heads the list, under "your providers"
        assertEquals(1, position("Wiener Linien"));

        ((ListView) main.findViewById(LIST)).performItemClick(null, 1, 0);
        idle();
        // Clicking the card's row opens its form filled from the stored card.
        assertEquals("111", text(R.id.ft_smile_membership_add_wl_number_et));
        type(R.id.ft_smile_membership_add_wl_number_et, "222");
        click(R.id.ft_smile_membership_add_save_btn);
        // Still one card, now with the new number.
        assertEquals("222", onlyCard().getCardNumber());

        deleteRow(LIST, 1);
        assertTrue(CustomerPrefs.getCustomer(main).getCustomerCard().isEmpty());
        // With the card gone, the provider falls back among the others below row 1.
        assertTrue(position("Wiener Linien") > 1);
    }

    @Test
    public void registrationFormIsBuiltFromTheCardAndValidated() throws Exception {
        openProfile(loginToMain(), R.id.ft_smile_profile_overview_memberships_btn);
        tapInRow("Citybike", R.id.ft_smile_mobility_partner_listitem_register_btn);
        ViewGroup form = (ViewGroup) main.findViewById(R.id.ft_smile_dynamic_register_form);
        // intro, street, zip, payment, password (and its repeat), closing text
        assertEquals(6, form.getChildCount());
        // A two-digit zip, which fails the four-digit rule on the first submit.
        typeInto(form.getChildAt(1), 0, "Ring 1");
        typeInto(form.getChildAt(2), 0, "12");
        // paying by card adds the card number field and requires it
        for (int choice : new int[] {1, 0}) {
            ((Spinner) form.getChildAt(3).findViewById(R.id.ft_smile_dynamic_registration_spinner_vg_spinner)).setSelection(choice);
            // Selecting 1 before 0 makes 0 a change, which a Spinner reports only when the
            // position differs; choice 0 adds the card number field at index 4 and moves the
            // passwords to index 5.
            idle();
        }
        assertEquals(7, form.getChildCount());
        // Errors come one at a time in form order: zip first, then card number, then passwords.
        click(R.id.ft_smile_dynamic_register_register_btn);
        assertEquals("Bitte eine vierstellige Postleitzahl eingeben.", ShadowToast.getTextOfLatestToast());
        typeInto(form.getChildAt(2), 0, "1010");
        typeInto(form.getChildAt(5), 0, "1234");
        // The passwords differ, but the missing card number is reported first.
        typeInto(form.getChildAt(5), 1, "4321");
        click(R.id.ft_smile_dynamic_register_register_btn);
        assertEquals("'Kartennummer' ist ein Pflichtfeld", ShadowToast.getTextOfLatestToast());
        typeInto(form.getChildAt(4), 0, "123456789012");
        click(R.id.ft_smile_dynamic_register_register_btn);
        assertEquals("Die Passw\u00f6rter stimmen nicht \u00fcberein", ShadowToast.getTextOfLatestToast());
        // The repeat now matches, so the form registers the card.
        typeInto(form.getChildAt(5), 1, "1234");
        click(R.id.ft_smile_dynamic_register_register_btn);

        assertEquals("Deine Citybike-Karte ist angelegt.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof MobilityProviderFragment);
        assertEquals("Citybike", onlyCard().getCardtype());
    }
}
