/*
 * Click handler for the date button that asks the owning RouteWhenFragment to open its date picker
 * dialog.
 */
package com.quavatra.android.beam.route;

import android.view.View;
import android.view.View.OnClickListener;

class DateButtonClickListener implements OnClickListener {

	final RouteWhenFragment fragment;

	DateButtonClickListener(RouteWhenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showDatePicker();
	}
}
