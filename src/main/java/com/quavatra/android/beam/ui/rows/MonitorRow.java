/*
 * A departure-board row built from a line and one of its departures. It renders the line name and
 * direction as styled HTML, plus the minutes until departure, measured from a fixed reference time
 * or from now. It also shows a vehicle icon and colour chosen by the line's type. A disruption
 * marker and a second icon are shown or hidden according to the line's info and real-time flags.
 */
package com.quavatra.android.beam.ui.rows;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.brivel.entity.Pair;
import com.quavatra.android.brivel.monitor.entity.Departure;
import com.quavatra.android.brivel.monitor.entity.MonitorLine;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class MonitorRow extends Row {

    /**
     * When null, each bind measures from the current time instead.
     */
    private DateTime referenceTime;
    private Pair<MonitorLine, Departure> departure;

    public MonitorRow(Pair<MonitorLine, Departure> departure, DateTime referenceTime) {
        this.departure = departure;
        this.referenceTime = referenceTime;
    }

    public View createView(Context c, LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = null;
        MonitorRowHolder holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.ft_smile_poi_detail_monitor_row, parent, false);
            holder = new MonitorRowHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MonitorRowHolder) convertView.getTag();
        }
        holder.titleView.setText(Html.fromHtml("<b>" + departure.first.getName() + " <font color=\"#a1acb2\">»</font> </b> " + departure.first.getDirection()));

        // The minutes text is hidden only when neither a real nor a planned time exists.
        if (departure.second.getTimeReal() != null || departure.second.getTimePlanned() != null) {
            int minutes = 0;
            // Real time wins over planned time when both exist; for example, a reference of 10:00
            // and a real time of 10:07 gives 7 minutes.
            if (departure.second.getTimeReal() != null) {
                minutes = Minutes.minutesBetween(this.referenceTime != null ? referenceTime : DateTime.now(), departure.second.getTimeReal()).getMinutes();
            } else {
                minutes = Minutes.minutesBetween(this.referenceTime != null ? referenceTime : DateTime.now(), departure.second.getTimePlanned()).getMinutes();
            }

            // Departures already past show 0 rather than a negative count; minutesBetween counts
            // whole minutes, so 6 minutes 59 seconds shows 6.
            holder.departureTimeView.setText(String.valueOf(Math.max(minutes, 0)));
            holder.departureTimeView.setVisibility(View.VISIBLE);

        } else {
            holder.departureTimeView.setVisibility(View.GONE);
        }

        holder.iconView.setBackgroundResource(BookingTypeUtils.getVehicleColor(departure.first.getType()));
        holder.iconView.setImageResource(BookingTypeUtils.getVehicleIcon(departure.first.getType()));

        if (departure.first.hasInfos()) {
            holder.disruptionView.setVisibility(View.VISIBLE);
        } else {
            holder.disruptionView.setVisibility(View.GONE);
        }

        // The departure's own line decides when present; the pair's line is used only when the
        // departure has none.
        if ((departure.second.getLine() != null && departure.second.getLine().isRealTime()) || (departure.second.getLine() == null && departure.first.isRealTime())) {
            holder.barrierFreeIconView.setVisibility(View.VISIBLE);
        } else {
            holder.barrierFreeIconView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public RowType getRowType() {
        return RowType.MONITOR;
    }
}
