/*
 * Forwards taps on the birth date button to the registration fragment, which then opens the date
 * picker.
 */
package com.quavatra.android.beam.registration;

import android.view.View;

class BirthDateClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    BirthDateClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDatePicker();
    }
}
