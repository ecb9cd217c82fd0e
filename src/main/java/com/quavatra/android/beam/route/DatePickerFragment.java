/*
 * Date picker dialog that edits only the date part of the shared route request time held in
 * RouteState. onCreateDialog seeds the picker from that time, or from now, and blocks past days;
 * onDateSet writes the chosen day back, keeping the stored hour and minute, then refreshes the
 * target RouteWhenFragment. A RouteWhenFragment must be set as target fragment before the dialog
 * is shown.
 */
package com.quavatra.android.beam.route;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.quavatra.android.beam.state.RouteState;

import org.joda.time.DateTime;

public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		DateTime now = new DateTime();
		DateTime current = now;
		if (RouteState.getRoute().getRequestTime() != null) {

			current = RouteState.getRoute().getRequestTime();

			// A stored time in the past is moved to today's date, keeping its time of day, so the
			// initial day is never before the minimum date.
			if (current.isBefore(now)) {
				current = current.withDate(now.getYear(),
						now.getMonthOfYear(), now.getDayOfMonth());
			}

		}

		DateTime date = current.withHourOfDay(0).withMinuteOfHour(0);

		// DatePickerDialog months run 0 to 11 while Joda's run 1 to 12, hence the minus one here
		// and the plus one in onDateSet.
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
				date.getYear(), date.getMonthOfYear() - 1,
				date.getDayOfMonth());
		dialog.getDatePicker().setMinDate(now.getMillis());

		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		DateTime current = (RouteState.getRoute().getRequestTime() != null ? RouteState.getRoute().getRequestTime()
				: new DateTime());
		DateTime selected = current.withYear(year).withMonthOfYear(month + 1)
				.withDayOfMonth(day);

		RouteState.getRoute().setRequestTime(selected);

		((RouteWhenFragment) getTargetFragment()).updateViews();
	}
}
