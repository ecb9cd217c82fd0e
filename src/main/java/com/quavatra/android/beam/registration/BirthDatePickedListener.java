/*
 * Receives the date chosen in the picker, shows it on the birth date button using
 * germanDateFormat, and stores it on the fragment for the registration check.
 */
package com.quavatra.android.beam.registration;

import com.quavatra.android.beam.screen.DateSelectedListener;

import org.joda.time.DateTime;

class BirthDatePickedListener implements DateSelectedListener {
    final RegisterFragment fragment;

    BirthDatePickedListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(DateTime dateTime) {
        fragment.birthDateButton.setText(RegisterFragment.germanDateFormat.print(dateTime));
        fragment.birthDate = dateTime;
    }
}
