/*
 * Takes the date chosen in the birthday picker, prints it with
 * ProfileEditFragment.germanDateFormat and writes the text into the edit fragment's birth date
 * field.
 */
package com.quavatra.android.beam.profile;

import org.joda.time.DateTime;

import com.quavatra.android.beam.screen.DateSelectedListener;

class BirthdayPickListener implements DateSelectedListener {
    final ProfileEditFragment fragment;

    BirthdayPickListener(final ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(final DateTime selection) {
        fragment.getBirthDateField().setText(ProfileEditFragment.germanDateFormat.print(selection));
    }
}
