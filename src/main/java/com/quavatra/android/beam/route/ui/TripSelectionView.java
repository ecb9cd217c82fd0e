/*
 * Lays out trips as fixed-width vertical columns in a horizontal scrolling row, all placed on one
 * shared time axis. setTrips drops trips that use a disabled vehicle, sorts the rest in place by
 * the current sort mode, clears the row and starts a TripLoadTask with the list and the shared
 * interval, cancelling any task still running. createTripView builds one column from a header with
 * duration, price and CO2, where the active sort value is bold, and a segment list. In that list,
 * ColorBarViews pad the start and end so that each trip lines up with the interval, and waiting
 * gaps between segments get bars of their own. Clicks reach the TripSelectionListener through
 * onTripClicked and onTripLongClicked.
 */
package com.quavatra.android.beam.route.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.SortMode;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.common.TripComparator;
import com.quavatra.android.beam.common.TripFormatUtil;
import com.quavatra.android.beam.entity.enums.CoverageLevel;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.entity.TimeInterval;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.util.ExecutableTask;
import com.quavatra.brivel.enums.EnumVehicle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * Displays the trips to the user side by side in a horizontal list.
 * Each trip shows a header and its segments on a time axis shared by all trips.
 */
public class TripSelectionView extends HorizontalScrollView {

	/**
	 * The "0" pattern prints no decimals, so 123.6 becomes "124".
	 */
	static final DecimalFormat INTEGER_FORMAT = new DecimalFormat("0");
	/**
	 * The "0.00" pattern always prints two decimals, so 1.5 becomes "1.50".
	 */
	static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
	/**
	 * Shared by all instances and capped at 15 entries, because the default LruCache size counts
	 * each entry as one.
	 */
	static final android.support.v4.util.LruCache<Integer, Drawable> drawableCache = new android.support.v4.util.LruCache<>(15);

	private int sidePadding;
	private int segmentListPadding;
	LinearLayout tripsContainer;
	private LayoutInflater layoutInflater;
	private int tripWidth;
	int smallTextSize;
	int elementMargin;
	private int transparentWhite;

	private SortMode sortMode = SortMode.TIME;
	private TripSelectionListener selectionListener;
	private ExecutableTask loadTask;
	private HashSet<EnumVehicle> disabledVehicles;

	public TripSelectionView(Context context) {
		this(context, null);
	}

	public TripSelectionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TripSelectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Returns null on a cache miss and does not load the resource itself.
	 */
	static Drawable loadDrawable(int id) {
		return drawableCache.get(id);
	}

	/**
	 * Dimensions and colours are read once here, and the LayoutTransition animates columns as they
	 * are added to or removed from the row.
	 */
	private void init() {
		layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		tripWidth = (int) getResources().getDimensionPixelSize(R.dimen.ft_smile_trip_selection_trip_width);
		segmentListPadding = (int) getResources().getDimensionPixelSize(R.dimen.ft_smile_trip_segment_list_padding);
		sidePadding = (int) getResources().getDimensionPixelSize(R.dimen.ft_smile_trip_segment_list_padding_side);
		elementMargin = (int) getResources().getDimensionPixelSize(R.dimen.ft_smile_trip_segment_element_margin);
		smallTextSize = (int) getResources().getDimensionPixelSize(R.dimen.ft_smile_text_size_small);

		transparentWhite = getResources().getColor(R.color.ft_smile_transparent_white);

		LayoutTransition layoutTransition = new LayoutTransition();
		tripsContainer = new LinearLayout(getContext());
		// FrameLayout parameters are used because HorizontalScrollView is a FrameLayout.
		tripsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		tripsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tripsContainer.setLayoutTransition(layoutTransition);
		addView(tripsContainer);

	}

	/**
	 * Filtering runs before sorting, so only the kept trips are sorted. When no vehicles are
	 * disabled, the caller's own list is sorted in place.
	 */
	public void setTrips(List<Trip> trips) {
		List<Trip> filteredTrips = filterByVehicles(trips);
		List<Trip> sortedTrips = sortTrips(filteredTrips);
		clearTrips();
		updateTrips(sortedTrips);
	}

	/**
	 * Only affects later setTrips calls; columns already shown keep their order and bold header
	 * values.
	 */
	public void setSortMode(SortMode sortMode) {
		this.sortMode = sortMode;
	}

	public void setTripSelectionListener(TripSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Sets the disabled vehicles and shows the given trips without those that use one of them.
	 *
	 * @param disabledVehicles the disabled vehicles
	 * @param trips the calculated trips, which will be filtered
	 */
	public void setDisabledVehicles(HashSet<EnumVehicle> disabledVehicles, List<Trip> trips) {
		// The set is kept, so every later setTrips call filters by it as well.
		this.disabledVehicles = disabledVehicles;
		setTrips(trips);
	}

	private void updateTrips(List<Trip> trips) {
		if (trips == null) {
			return;
		}

		// only the first 50 trips define the shared time interval
		List<Trip> first50Trips = trips.subList(0, Math.min(trips.size(), 50));
		// The interval is taken after sorting, so with 80 trips only the first 50 in sort order
		// count. A trip outside it gets no padding, because the padding code skips non-positive
		// minutes.
		TimeInterval interval = computeTimeInterval(first50Trips);

		// A newer call cancels any task still running, with interrupt allowed, before starting its
		// own.
		if (loadTask != null) {
			loadTask.cancel(true);
		}

		// The returned handle is kept so the next call can cancel it.
		loadTask = new TripLoadTask(this, trips, interval).start2(new Void[0]);
	}

	/**
	 * Takes the earliest planned start and the latest planned end; for example, trips of
	 * 08:10–08:50 and 08:00–08:30 give 08:00–08:50. Trips without a planned start or end are
	 * skipped, and if every trip lacks them both bounds stay null.
	 */
	private TimeInterval computeTimeInterval(List<Trip> trips) {
		DateTime earliest = null, latest = null;

		for (Trip trip : trips) {
			if (trip.getTimePlanned() == null || trip.getTimePlanned().getStart() == null || trip.getTimePlanned().getEnd() == null) {
				continue;
			}

			DateTime tripStart = trip.getTimePlanned().getStart();
			DateTime tripEnd = trip.getTimePlanned().getEnd();

			if (earliest == null || earliest.isAfter(tripStart)) {
				earliest = tripStart;
			}

			if (latest == null || latest.isBefore(tripEnd)) {
				latest = tripEnd;
			}
		}

		return new TimeInterval(earliest, latest);
	}

	/**
	 * The column is tripWidth pixels wide, with the header stacked above the segment list.
	 */
	final ViewGroup createTripView(Trip trip, TimeInterval interval) {
		LinearLayout trip_container = new LinearLayout(getContext());
		trip_container.setLayoutParams(new FrameLayout.LayoutParams(tripWidth, FrameLayout.LayoutParams.MATCH_PARENT));
		trip_container.setOrientation(LinearLayout.VERTICAL);
		// add header
		trip_container.addView(createTripHeader(trip));
		// add segments list
		trip_container.addView(createSegmentList(trip, interval));
		return trip_container;
	}

	private ViewGroup createSegmentList(Trip trip, TimeInterval interval) {
		LinearLayout layout = new LinearLayout(getContext());
		// Any exception is logged and the partly filled layout is still returned. A trip without
		// planned time, for example, throws at the start check below.
		try {
			layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);

			layout.setPadding(sidePadding, segmentListPadding, sidePadding, 0);
			layout.setBackgroundResource(R.drawable.ft_smile_route_trip_selection_bg);
			layout.setClickable(true);
			layout.setOnClickListener(new TripClickListener(this, trip));

			// initial space at the beginning
			if (!trip.getTimePlanned().getStart().equals(interval.getStart())) {
				// With an interval starting 08:00 and a trip starting 08:10, a 10-minute bar is
				// added above the start time.
				int minutes = Minutes.minutesBetween(interval.getStart(), trip.getTimePlanned().getStart()).getMinutes();
				if (minutes > 0) {
					ColorBarView segViewTmp = new ColorBarView(this, getContext(), minutes / 1);

					layout.addView(segViewTmp);
				}
			}
			// put the start date at the top
			TripTimeView timeViewTop = new TripTimeView(this, getContext(), trip.getTimePlanned().getStart(), false);
			layout.addView(timeViewTop);

			int segmentNumber = trip.getSegmentsList().size();

			// add the trip segments
			for (int i = 0; i < segmentNumber; i++) {
				Segment segment = trip.getSegmentsList().get(i);
				SegmentBarView segmentBarView = new SegmentBarView(this, getContext(), segment);

				layout.addView(segmentBarView);
				// only look at the next segment if there is one
				if (i + 1 < segmentNumber) {
					Segment nextSegment = trip.getSegmentsList().get(i + 1);

					DateTime start = nextSegment.getTimePlanned().getStart();
					DateTime end = trip.getSegmentsList().get(i).getTimePlanned().getEnd();

					// check if there is waiting time
					int minutes = -1;
					// If either time is missing, minutes stays -1 and no gap bar is added. A
					// segment ending at 08:20 followed by one starting at 08:27 gets a 7-minute
					// transparent white bar, while overlapping segments give negative minutes and
					// no bar.
					if (start != null && end != null) {
						minutes = Minutes.minutesBetween(end, start).getMinutes();
					}

					// add small divider if waiting time is > 0
					if (minutes > 0) {
						ColorBarView segViewTmp = new ColorBarView(this, getContext(), minutes, transparentWhite);
						layout.addView(segViewTmp);
					}
				}
			}
			// set the end time at the bottom
			TripTimeView timeViewBottom = new TripTimeView(this, getContext(), trip.getTimePlanned().getEnd(), true);
			layout.addView(timeViewBottom);

			// add final space if the trip ends before the end of the interval
			if (!trip.getTimePlanned().getEnd().equals(interval.getEnd())) {
				// With a trip ending at 08:30 and an interval ending at 08:50, a 20-minute bar is
				// added below the end time.
				int minutes = Minutes.minutesBetween(trip.getTimePlanned().getEnd(), interval.getEnd()).getMinutes();
				if (minutes > 0) {
					ColorBarView segViewTmp = new ColorBarView(this, getContext(), minutes / 1);

					layout.addView(segViewTmp);
				}
			}
		} catch (Exception e) {
			Logger.error("TripSelectionView", "could not create segment list view", e);
		}

		return layout;
	}

	/**
	 * A plain click reports the trip as added, and is ignored when no listener is set.
	 */
	protected void onTripClicked(Trip trip) {
		if (selectionListener != null) {
			selectionListener.onTripAdded(trip);
		}
	}

	/**
	 * A long click reports the trip as removed, and is ignored when no listener is set.
	 */
	protected void onTripLongClicked(Trip trip) {
		if (selectionListener != null) {
			selectionListener.onTripRemoved(trip);
		}
	}

	private View createTripHeader(Trip trip) {
		ViewGroup viewHeader = (ViewGroup) layoutInflater.inflate(R.layout.ft_smile_route_trip_selection_header, null);
		TextView priceTextView = (TextView) viewHeader.findViewById(R.id.ft_smile_route_trip_section_header_price);
		// The price is grey only when a "bookable" attribute exists and the coverage is not FULL;
		// in every other case it is dark grey.
		if (trip.getAttributes() != null && trip.getAttributes().containsKey("bookable")) {
			CoverageLevel level = TicketUtil.getTripBookableLevel(trip);
			if (level != CoverageLevel.FULL) {
				priceTextView.setTextColor(getResources().getColor(R.color.ft_smile_light_grey_bg));
			} else {
				priceTextView.setTextColor(getResources().getColor(R.color.ft_smile_dark_grey_bg));
			}
		} else {
			priceTextView.setTextColor(getResources().getColor(R.color.ft_smile_dark_grey_bg));
		}
		viewHeader.setClickable(true);
		viewHeader.setOnClickListener(new TripInfoClickListener(this, trip));

		TextView timeTextView = (TextView) viewHeader.findViewById(R.id.ft_smile_route_trip_section_header_time);
		// Without a duration, the time text keeps whatever the layout defines.
		if (trip.getDurationMinutes() != null) {
			timeTextView.setText(TripFormatUtil.formatClock(trip.getDurationMinutes()));
		}
		priceTextView.setText(TripFormatUtil.tripPriceText(trip));

		TextView co2TextView = (TextView) viewHeader.findViewById(R.id.ft_smile_route_trip_section_header_co2);
		// The CO2 text is only set when a "co2" attribute exists.
		if (trip.getAttributes() != null && trip.getAttributes().containsKey("co2")) {
			CharSequence co2 = formatCo2(trip.getAttributes().get("co2"));
			co2TextView.setText(co2);
		}

		// Exactly one of the three values is bold, matching sortMode at the moment the header is
		// built.
		timeTextView.setTypeface(null, (this.sortMode == SortMode.TIME) ? Typeface.BOLD : Typeface.NORMAL);
		priceTextView.setTypeface(null, (this.sortMode == SortMode.PRICE) ? Typeface.BOLD : Typeface.NORMAL);
		co2TextView.setTypeface(null, (this.sortMode == SortMode.CO2) ? Typeface.BOLD : Typeface.NORMAL);

		return viewHeader;
	}

	private CharSequence formatCo2(Object value) {
		String c02;
		try {
			// For example, 1234.4 becomes "1234g". A value DecimalFormat cannot format, such as a
			// String, throws; the error is logged and "?" is shown instead.
			c02 = INTEGER_FORMAT.format(value) + "g";
		} catch (Exception e) {
			Logger.error("TripSelectionView", "invalid co2 value", e);
			c02 = "?";
		}
		return c02;
	}

	private void clearTrips() {
		tripsContainer.removeAllViews();
	}

	private List<Trip> sortTrips(List<Trip> trips) {
		// Sorts the given list in place and returns that same list.
		Collections.sort(trips, new TripComparator(sortMode));
		return trips;
	}

	/**
	 * Removes every trip that uses at least one disabled vehicle from the list of trips, which is displayed to the user in the UI.
	 *
	 * @param trips the trips to filter
	 * @return the trips, which contain no disabled vehicle.
	 */
	private List<Trip> filterByVehicles(List<Trip> trips) {
		// With no disabled set the list is returned unchanged. Trips whose segment list is null
		// are kept, and every segment must have a non-null vehicle.
		if (disabledVehicles != null) {
			List<Trip> filteredTrips = new ArrayList<>();
			for (Trip trip : trips) {
				boolean add = true;
				if (trip.getSegmentsList() != null) {
					for (Segment segment : trip.getSegmentsList()) {
						if (disabledVehicles.contains(segment.getVehicle().getType())) {
							add = false;
							break;
						}
					}
				}
				if (add) {
					filteredTrips.add(trip);
				}
			}
			trips = filteredTrips;
		}
		return trips;
	}

	/**
	 * Moves the top of the TripSelectionView down by the given margin
	 * while the bottom margin is set to the negative value.
	 *
	 * @param fromTop the top margin of the TripSelectionView
	 */
	public void setHeight(int fromTop) {
		// The cast needs a FrameLayout-based parent. For example, fromTop 200 sets the top margin
		// to 200 and the bottom margin to -200, which moves the view down by 200 pixels.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();

		params.topMargin = fromTop;
		// bottom margin must be negative to get full height.
		params.bottomMargin = -fromTop;

		setLayoutParams(params);
	}
}
