/*
 * Lets the user choose a rental start with a date picker and a 24-hour time picker, pre-filled
 * from the start argument or the current time. onActivityCreated reads the arguments and fills the
 * pickers, which are kept in fields so onClick can read them back. Pressing OK builds a DateTime
 * from both pickers, stores it and closes the screen.
 */
package com.quavatra.android.beam.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.enums.TimeRange;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.CurrentTime;

import org.joda.time.DateTime;

/**
 * Picks the start of a GrazBike rental; the duration is fixed by the ticket and only shown. The
 * picked start is handed back through CurrentTime, which the booking screen reads on resume.
 */
public class RentTimePickerFragment extends BaseFragment implements View.OnClickListener {

	private DatePicker datePicker;
	private TimePicker timePicker;

	public RentTimePickerFragment() {
		super("RentTimePickerFragment");
	}

	/**
	 * Both arguments may be null: a missing range hides the duration text, and a missing start
	 * falls back to now.
	 */
	public static RentTimePickerFragment newInstance(TimeRange range, DateTime start) {
		RentTimePickerFragment fragment = new RentTimePickerFragment();
		Bundle args = new Bundle();
		args.putSerializable("args_range", range);
		args.putSerializable("args_start", start);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_rent_time_picker_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TimeRange range = (TimeRange) getArguments().getSerializable("args_range");
		DateTime start = (DateTime) getArguments().getSerializable("args_start");
		if (start == null) {
			start = DateTime.now();
		}

		TextView durationText = (TextView) getView().findViewById(R.id.ft_smile_rent_time_picker_duration_tv);
		if (range != null) {
			// range.getHours() is shown as is, so 3 gives a text ending in "3 Stunden".
			durationText.setText("Mietdauer: " + range.getHours() + " Stunden");
		} else {
			durationText.setVisibility(View.GONE);
		}

		datePicker = (DatePicker) getView().findViewById(R.id.ft_smile_rent_time_picker_date_dp);
		// DatePicker months count from 0, Joda months from 1.
		datePicker.updateDate(start.getYear(), start.getMonthOfYear() - 1, start.getDayOfMonth());
		timePicker = (TimePicker) getView().findViewById(R.id.ft_smile_rent_time_picker_time_tp);
		timePicker.setIs24HourView(true);
		// getHourOfDay runs from 0 to 23, matching the 24-hour view set just above.
		timePicker.setCurrentHour(start.getHourOfDay());
		timePicker.setCurrentMinute(start.getMinuteOfHour());

		getView().findViewById(R.id.ft_smile_rent_time_picker_ok_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reverses the month offset, so picker month 0 (January) becomes Joda month 1. Seconds and
		// milliseconds are zero, and the value uses the default time zone.
		DateTime picked = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		// The value is stored before the screen is removed, so it is already in place when the
		// previous screen comes back.
		CurrentTime.setNow(picked);
		EventDispatcher.removeItem(this);
	}
}
