/*
 * Receives the date chosen in the picker opened by showDatePicker, stores it as the fragment's
 * validTo and refreshes the button label.
 */
package com.quavatra.android.beam.profile.membership;

import com.quavatra.android.beam.screen.DateSelectedListener;

import org.joda.time.DateTime;

class OebbDateSetListener implements DateSelectedListener {

    final OebbMembershipFragment fragment;

    OebbDateSetListener(OebbMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(DateTime newDate) {
        fragment.validTo = newDate;
        fragment.updateValidToText();
    }
}
