/*
 * Draws one trip segment as a bar whose share of its parent LinearLayout is weighted by the
 * segment's minutes, in the vehicle type's colour. After layout, onSizeChanged shows the vehicle
 * icon only if the bar is taller than minHeight.
 */
package com.quavatra.android.beam.route.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.common.ColorUtils;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.enums.CoverageLevel;
import com.quavatra.android.brivel.route.entity.Segment;

import org.joda.time.Minutes;

@SuppressWarnings("deprecation")
class SegmentBarView extends ImageView {

	final TripSelectionView view;

	private int minHeight = 15;
	private Segment segment;

	public SegmentBarView(TripSelectionView view, Context context, Segment segment) {
		super(context);

		this.view = view;
		this.segment = segment;

		float duration = segment.getDurationMinutes();
		// Planned start and end take priority over getDurationMinutes when both are set; the
		// result is floored at 1, so a zero-minute segment still gets weight 1.
		float weight = Math.max((segment.getTimePlanned() != null == true && segment.getTimePlanned().getStart() != null
				&& segment.getTimePlanned().getEnd() != null == true
						? Minutes.minutesBetween(segment.getTimePlanned().getStart(), segment.getTimePlanned().getEnd())
								.getMinutes()
						: duration),
				(float) 1.0);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0,
				weight);

		setLayoutParams(params);

		int color = getResources().getColor(BookingTypeUtils.getVehicleColor(segment.getVehicle().getType()));
		// A segment with a bookable attribute that is not fully covered is drawn in the vehicle
		// colour at 40% alpha.
		setBackgroundColor(segment.getAttributes() != null == true && segment.getAttributes().containsKey("bookable")
				&& TicketUtil.getSegmentBookableLevel(segment) != CoverageLevel.FULL ? ColorUtils.withAlpha(color, 0.4F)
						: color);

		setScaleType(ScaleType.CENTER_INSIDE);

		// convert the minHeight from dp to px
		minHeight = (int) (minHeight * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Both values are pixels, e.g. 15 dp at density 2 is 30 px, so a 30 px bar gets no icon.
		if (h > minHeight) {
			loadVehicleIcon();
		} else {
			setImageResource(0);
		}
	}

	private void loadVehicleIcon() {
		new ImageViewLoadTask(this).start2(
				new Integer[] { Integer.valueOf(BookingTypeUtils.getVehicleIcon(segment.getVehicle().getType())) });
	}
}
