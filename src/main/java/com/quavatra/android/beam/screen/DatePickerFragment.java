/*
 * Dialog fragment that shows the platform date picker and reports the chosen day to a
 * DateSelectedListener as a Joda DateTime at midnight. The picker starts at the given DateTime, or
 * today if none is set, and can have a lower bound. The setters take effect only if called before
 * the dialog is created, because onCreateDialog reads them once.
 */
package com.quavatra.android.beam.screen;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

import org.joda.time.DateTime;

public class DatePickerFragment extends android.support.v4.app.DialogFragment implements DatePickerDialog.OnDateSetListener {

	private DateSelectedListener listener;
	private DateTime selectedDate;
	private DateTime minDate;

	public void setSelectedDate(DateTime selectedDate) {
		this.selectedDate = selectedDate;

	}

	public void setMinDate(DateTime minDate) {
		this.minDate = minDate;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the selected date, or the current date if none was set
		int year;
		int month;
		int day;

		if (selectedDate != null) {
			year = selectedDate.getYear();
			// Joda months run from 1 to 12 and the platform picker's months run from 0 to 11, so
			// March (3) becomes 2 here.
			month = selectedDate.getMonthOfYear() - 1;
			day = selectedDate.getDayOfMonth();
		} else {
			final Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}
		// Create a new instance of DatePickerDialog and return it
		DatePickerDialog picker = new DatePickerDialog(getActivity(), this, year, month, day);

		if (minDate != null) {
			// The minimum is passed as epoch milliseconds, so the picker blocks any earlier day.
			picker.getDatePicker().setMinDate(minDate.getMillis());
		}
		return picker;
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {

		if (listener != null) {
			// This converts back the other way: picker month 2 becomes Joda month 3, with the time
			// set to 00:00 in the default time zone. Without a listener the choice is dropped.
			DateTime date = new DateTime(year, month + 1, day, 0, 0);

			listener.onDateSelected(date);

		}

	}

	public void setListener(DateSelectedListener listener) {
		this.listener = listener;
	}
}
