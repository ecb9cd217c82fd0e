/*
 * Builds one widget list row for a line: its name, its direction and up to two departure times,
 * read from the line's first two departure entries. A departure with a real time shows that time
 * through formatTime. A departure with only a planned time shows the whole minutes until it,
 * counted from device time corrected by the server offset in WidgetPrefs.
 */
package com.quavatra.android.beam.widget.rows;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.quavatra.android.beam.R;
import com.quavatra.android.brivel.monitor.entity.MonitorLine;
import com.quavatra.android.beam.widget.model.WidgetPrefs;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class DepartureRow extends RowBuilder {

	MonitorLine line;

	public DepartureRow(MonitorLine line) {
		this.line = line;
	}

	/**
	 * Populates a RemoteViews and returns it.
	 * 
	 * @param context
	 *            to be used for the RemoteViews.
	 * @return the RemoteViews
	 */
	@Override
	public RemoteViews build(Context context) {

		RemoteViews departure = new RemoteViews(context.getPackageName(),
				R.layout.ft_beam_widget_row_departure);

		departure.setTextViewText(R.id.ft_beam_widget_row_departure_name_tv,
				line.getName());

		departure.setTextViewText(R.id.ft_beam_widget_row_departure_towards_tv,
				line.getTowards());

		// Decides which departure the second text field shows; it stays false when there are no
		// departures.
		boolean moreThanMinute = false;
		// add departure times
		if (line.resolveInfos() != null && !line.resolveInfos().isEmpty()) // we
																			// have
																			// at
																			// least
																			// one
																			// departure
		{
			// A departure counts as present when it has either a real or a planned time.
			boolean dep1 = ((line.resolveInfos().get(0).getTimeReal() != null) || (line
					.resolveInfos().get(0).getTimePlanned() != null));

			boolean dep2 = (line.resolveInfos().size() > 1 && ((line
					.resolveInfos().get(1).getTimeReal() != null) || (line
					.resolveInfos().get(1).getTimePlanned() != null)));

			boolean time1real = dep1
					&& line.resolveInfos().get(0).getTimeReal() != null ? true
					: false;
			boolean time2real = dep2
					&& line.resolveInfos().get(1).getTimeReal() != null ? true
					: false;

			// Only a second departure whose countdown exceeds 60 sets this from data; with a
			// single departure it is forced to true.
			if (dep2) {
				moreThanMinute = line.resolveInfos().get(1).getCountdown() > 60 ? true
						: false;
			} else {
				moreThanMinute = true;
			}

			// first
			if (dep1) {
				departure.setViewVisibility(
						R.id.ft_beam_widget_row_departure_first_tv,
						View.VISIBLE);

				if (time1real) {
					// get the real time as string
					departure.setTextViewText(
							R.id.ft_beam_widget_row_departure_first_tv,
							line.resolveInfos().get(0).formatTime(context));
				} else {
					departure.setTextViewText(
							R.id.ft_beam_widget_row_departure_first_tv,
							formatTimeUntil(context, line.resolveInfos().get(0).getTimePlanned()));
				}
			} else {
				departure.setViewVisibility(
						R.id.ft_beam_widget_row_departure_first_tv,
						View.INVISIBLE);
			}

			// When true, the second field repeats the first departure; otherwise it shows the
			// second. For example, two departures with a countdown of 30 on the second put entry 0
			// in the first field and entry 1 in the second.
			if (moreThanMinute) {
				if (time1real) {
					// get the real time as string
					departure.setTextViewText(
							R.id.ft_beam_widget_row_departure_second_tv,
							line.resolveInfos().get(0).formatTime(context));
				} else if (dep1) {
					departure.setTextViewText(
							R.id.ft_beam_widget_row_departure_second_tv,
							formatTimeUntil(context, line.resolveInfos().get(0).getTimePlanned()));
				}
			} else {
				if (time2real) {
					// get the real time as string
					departure.setTextViewText(
							R.id.ft_beam_widget_row_departure_second_tv,
							line.resolveInfos().get(1).formatTime(context));
				} else {
					departure.setTextViewText(
							R.id.ft_beam_widget_row_departure_second_tv,
							formatTimeUntil(context, line.resolveInfos().get(1).getTimePlanned()));
				}
			}

			// These two calls override the visibility set above: with moreThanMinute the first
			// field is hidden and the second shows the first departure, unless there is no first
			// departure.
			departure.setViewVisibility(
					R.id.ft_beam_widget_row_departure_first_tv,
					moreThanMinute ? View.INVISIBLE : View.VISIBLE);

			departure.setViewVisibility(
					R.id.ft_beam_widget_row_departure_second_tv,
					moreThanMinute && !dep1 ? View.INVISIBLE : View.VISIBLE);

		} else // no departures found, hide both
		{
			departure.setViewVisibility(
					R.id.ft_beam_widget_row_departure_first_tv,
					View.INVISIBLE);
			departure.setViewVisibility(
					R.id.ft_beam_widget_row_departure_second_tv,
					View.INVISIBLE);
		}

		return departure;

	}

	private String formatTimeUntil(Context context, DateTime planned) {
		// Joda counts whole minutes and truncates, so a departure 90 seconds ahead counts as 1
		// minute.
		int differenceInMinutes = minutesBetween(currentServerTime(context),
				planned);
		return formatMinutes(context, differenceInMinutes);
	}

	private int minutesBetween(DateTime from, DateTime to) {
		return Minutes.minutesBetween(from, to).getMinutes();
	}

	private String formatMinutes(Context context, int minutes) {
		// Up to 60 minutes gives the plain number, with negatives clamped to 0 (-3 gives 0). Above
		// 60, integer division splits the value into hours and leftover minutes, so 135 gives 2
		// and 15 for the format string.
		if (minutes <= 60) {
			return String.valueOf(Math.max(minutes, 0));
		} else {
			int hours = (int) Math.floor(minutes / 60);
			int minutesLeftOver = minutes % 60;
			return context.getString(R.string.ft_beam_widget_hour_minutes_string, hours, minutesLeftOver);
		}
	}
	
	private DateTime currentServerTime(Context context) {
		return WidgetPrefs.serverNow(context);
	}

}
