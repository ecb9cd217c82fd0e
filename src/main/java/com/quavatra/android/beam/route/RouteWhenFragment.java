/*
 * Screen for choosing when a route should depart or arrive, editing the shared route in RouteState
 * directly. Tabs set the departure/arrival flag through DepartureTabListener, the time picker
 * writes hour and minute back through onTimeChanged, the date button opens DatePickerFragment, and
 * the now button resets the time. updateViews pushes the stored request time, or the current time
 * when none is stored, into the picker and the date label, so a null request time means now. The
 * OK item just closes the screen, since choices are stored as they are made.
 */
package com.quavatra.android.beam.route;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.RouteState;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RouteWhenFragment extends BaseFragment implements
		OnTimeChangedListener {

	private static final String TAG = RouteWhenFragment.class.getName();

	private static final DateTimeFormatter dateFormatter = DateTimeFormat.mediumDate();

	private TextView dateButton;

	/**
	 * Package-visible so NowButtonClickListener can set it directly.
	 */
	TimePicker timePicker;

	public RouteWhenFragment() {
		super("RouteWhenFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_route_when_fragment,
				container, false);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The OK item is hidden while the navigation drawer is open; the activity must be a
		// MainActivity for this cast.
		menu.findItem(R.id.menu_item_ok).setVisible(
				!((MainActivity) getActivity()).isDrawerOpen());
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.menu_item_ok, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_ok:
			EventDispatcher.removeItem(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.ft_smile_route_when_tabs);

		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.ft_smile_route_depature).toUpperCase()));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.ft_smile_route_arrival).toUpperCase()));

		// The listener is attached before the stored tab is selected, so selecting tab 1 writes
		// "arr" back; getDeparr() must not be null here.
		tabLayout.setOnTabSelectedListener(new DepartureTabListener(this));
		if (RouteState.getRoute().getDeparr().equals("arr")) {
			tabLayout.getTabAt(1).select();
		}

		dateButton = (TextView) getView().findViewById(R.id.ft_smile_route_wizard_when_date_btn);
		dateButton.setOnClickListener(new DateButtonClickListener(this));
		timePicker = (TimePicker) getView().findViewById(R.id.ft_smile_route_wizard_when_timepicker);
		timePicker.setOnTimeChangedListener(this);
		// Follows the device's 12 or 24 hour setting.
		timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));

		getView().findViewById(R.id.ft_smile_route_wizard_when_now_btn).setOnClickListener(new NowButtonClickListener(this));

		// Runs after both dateButton and timePicker are found, since updateViews uses both.
		updateViews();
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Keeps the stored date and replaces only hour and minute, using today when nothing is
		// stored; for example, a stored 10:15 and a picker change to 18:40 gives 18:40 on the same
		// day.
		DateTime current = (RouteState.getRoute().getRequestTime() != null ? RouteState.getRoute().getRequestTime()
				: DateTime.now());
		DateTime selected = current.withHourOfDay(hourOfDay)
				.withMinuteOfHour(minute);

		RouteState.getRoute().setRequestTime(selected);
	}

	final void updateViews() {
		DateTime requestTime = (RouteState.getRoute().getRequestTime() != null ? RouteState.getRoute().getRequestTime()
				: new DateTime());
		// Setting the picker may call onTimeChanged, which then stores a concrete time even when
		// none was stored before.
		timePicker.setCurrentHour(requestTime.getHourOfDay());
		timePicker.setCurrentMinute(requestTime.getMinuteOfHour());

		dateButton.setText(getString(R.string.ft_smile_route_when_date,
				dateFormatter.print(requestTime)));
	}

	protected void showDatePicker() {
		DialogFragment newFragment = new DatePickerFragment();
		// The target lets DatePickerFragment.onDateSet call back into updateViews after storing
		// the chosen date.
		newFragment.setTargetFragment(this, 0);
		newFragment.show(getFragmentManager(), null);
	}
}
