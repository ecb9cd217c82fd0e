package com.quavatra.android.beam.route;

import android.view.View;
import android.view.View.OnClickListener;

import com.quavatra.android.beam.state.RouteState;

import org.joda.time.DateTime;

/**
 * Resets the request to "now" by clearing the stored time, so it is never pinned to a fixed clock
 * time.
 */
class NowButtonClickListener implements OnClickListener {

	final RouteWhenFragment fragment;

	NowButtonClickListener(RouteWhenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		DateTime now = new DateTime();

		// Cleared after the picker is set: setting it fires onTimeChanged, which stores a concrete
		// time from today plus the chosen hour and minute.
		fragment.timePicker.setCurrentHour(now.getHourOfDay());
		fragment.timePicker.setCurrentMinute(now.getMinuteOfHour());
		RouteState.getRoute().setRequestTime(null);

		fragment.updateViews();

	}
}
