/*
 * Opens a date picker on click. Each click puts a new DatePickerFragment into the picker's
 * callback field, registers the picker as its listener, preselects the picker's date and shows it.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quavatra.android.beam.screen.DatePickerFragment;

class DatePickerClickListener implements View.OnClickListener {

    final DynamicDatePickerViewGroup picker;

    DatePickerClickListener(DynamicDatePickerViewGroup picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.callback = new DatePickerFragment();
        picker.callback.setListener(picker);
        picker.callback.setSelectedDate(picker.selectedDate);
        // The picker's context must be a FragmentActivity, or this cast throws.
        picker.callback.show(((FragmentActivity)picker.getContext()).getSupportFragmentManager(), "datePicker");
    }
}
