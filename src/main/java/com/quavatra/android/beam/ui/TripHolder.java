/*
 * Caches the four TextViews of a sidebar trip row: start and end places and their times. This lets
 * bindTrip reuse a recycled view without looking them up again.
 */
package com.quavatra.android.beam.ui;

import android.view.View;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class TripHolder {
    final SidebarAdapter owner;
    TextView fromView;
    TextView toView;
    TextView fromTimeView;
    TextView toTimeView;

    public TripHolder(SidebarAdapter owner, View view) {
        this.owner = owner;
        this.fromTimeView = (TextView) view.findViewById(R.id.ft_smile_sidebar_trip_from_time_tv);
        this.toTimeView = (TextView) view.findViewById(R.id.ft_smile_sidebar_trip_to_time_tv);
        this.fromView = (TextView) view.findViewById(R.id.ft_smile_sidebar_trip_from_tv);
        this.toView = (TextView) view.findViewById(R.id.ft_smile_sidebar_trip_to_tv);
    }
}
