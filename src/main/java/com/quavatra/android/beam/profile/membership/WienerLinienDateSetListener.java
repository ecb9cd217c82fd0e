/*
 * Applies a picked date to its end of the validity period and derives the other end, so the period
 * spans one year.
 */
package com.quavatra.android.beam.profile.membership;

import com.quavatra.android.beam.screen.DateSelectedListener;

import org.joda.time.DateTime;

class WienerLinienDateSetListener implements DateSelectedListener {

    final WienerLinienMembershipFragment fragment;
    final DateRange range;

    WienerLinienDateSetListener(WienerLinienMembershipFragment wienerLinienMembershipFragment, DateRange dateRange) {
        fragment = wienerLinienMembershipFragment;
        range = dateRange;
    }

    @Override
    public void onDateSelected(DateTime newDate) {
        switch (range) {
        case FROM:
            fragment.validFrom = newDate;
            fragment.validFromButton.setText(WienerLinienMembershipFragment.germanDateFormat.print(newDate));
            // The period is one year with both ends included: picking the 10th of a month as the
            // start gives an end on the 9th of that month one year later, and the TILL case
            // mirrors this.
            fragment.validTo = newDate.plusYears(1).minusDays(1);
            break;
        case TILL:
            fragment.validTo = newDate;
            fragment.validToButton.setText(WienerLinienMembershipFragment.germanDateFormat.print(newDate));
            fragment.validFrom = newDate.minusYears(1).plusDays(1);
            break;
        default:
            break;
        }
        // updateDateTexts then relabels both buttons with their prefixes, replacing the plain date
        // just set.
        fragment.updateDateTexts();
    }
}
