/*
 * Shows one trip time, formatted as hours and minutes, inside a localized start or end label,
 * centered and styled with the owner's text size and margins.
 */
package com.quavatra.android.beam.route.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatra.android.beam.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Shows the planned start and end time of a trip, including the corresponding
 * text "from/to".
 */
class TripTimeView extends TextView {
    final TripSelectionView owner;

    /** Time formatter in the pattern of hours and minutes. */
    private DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm");

    public TripTimeView(final TripSelectionView parent, final Context context,
            final DateTime time, final boolean isEndTime) {
        super(context);
        this.owner = parent;
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // COMPLEX_UNIT_PX means smallTextSize is read as pixels, not scaled points.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.smallTextSize);
        setPadding(0, owner.elementMargin, 0, owner.elementMargin);
        setGravity(Gravity.CENTER);
        // The chosen string gets the formatted time as its argument, e.g. 14:30 passes "14:30";
        // isEndTime true picks the end label.
        setText(getResources().getString(
                isEndTime ? R.string.ft_smile_route_trip_selection_end
                        : R.string.ft_smile_route_trip_selection_start,
                timeFormatter.print(time)));
    }
}
