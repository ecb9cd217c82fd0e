package com.quavatra.android.beam.profile.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.Screen;

import org.junit.Test;

public class MembershipTest extends AppTestBase {

    static MainActivity openMemberships() throws Exception {
        MainActivity main = loginToMain();
        runSync(main);
        pickDrawerEntry(main, Screen.PROFILE);
        main.findViewById(R.id.ft_smile_profile_overview_memberships_btn).performClick();
        idle();
        return main;
    }

    /** The row of the list whose title reads the given text, as the list shows it. */
    static View row(MainActivity main, String title) {
        ListView list = (ListView) main.findViewById(R.id.ft_smile_mobility_favorites_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView titleView = (TextView) row.findViewById(R.id.ft_smile_mobility_partner_listitem_title_tv);
            if (titleView != null && titleView.getText().toString().equals(title)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void listShowsBookableProvidersAndCardsCanBeDeleted() throws Exception {
        MainActivity main = openMemberships();
        ListView list = (ListView) main.findViewById(R.id.ft_smile_mobility_favorites_lv);
        System.out.println("PROBE count " + list.getAdapter().getCount());
        for (String p : new String[] {"Car2Go", "DriveNow", "Citybike", "Linz Linien", "Wiener Linien"}) {
            System.out.println("PROBE " + p + " " + row(main, p));
        }
        row(main, "Car2Go").findViewById(R.id.ft_smile_mobility_partner_listitem_alreadymember_btn).performClick();
        idle();
        System.out.println("PROBE shown " + main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }
}
