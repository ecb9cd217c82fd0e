/*
 * Binds one route segment to a detail row: line name and direction, vehicle icon and color,
 * planned start and end times, from and to titles, and a price note. A recycled row supplies its
 * SegmentRowHolder through the tag; otherwise the layout is inflated and a new holder attached.
 * Any exception during binding yields an empty TextView instead of the row.
 */
package com.quavatra.android.beam.route.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.enums.CoverageLevel;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.common.ColorUtils;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.brivel.route.entity.Segment;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/** Helper class for displaying a segment row. */
public class SegmentRowBuilder {

    /**
     * Joda formatters are immutable, so one static instance serves every builder; 9:05 pm prints
     * as "21:05".
     */
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat
            .forPattern("HH:mm");

    private Segment segment;

    /** @param segment The segment to display */
    public SegmentRowBuilder(Segment segment) {
        this.segment = segment;
    }

    public View getRowView(final Context context, final View convertView,
            final LayoutInflater inflater, final ViewGroup parent) {
        return bindRow(context, convertView, inflater, parent);
    }

    private View bindRow(final Context context, final View convertView,
            final LayoutInflater inflater, final ViewGroup parent) {
        try {
            View h = null;
            SegmentRowHolder holder = null;
            if (convertView != null) {
                holder = (SegmentRowHolder) convertView.getTag();
                h = convertView;
            } else {
                h = inflater.inflate(R.layout.ft_smile_route_detail_row, parent,
                    false);
                holder = new SegmentRowHolder(this, h);
                h.setTag(holder);
            }

            // Without a vehicle name the row shows the vehicle type's text instead.
            if (segment.getVehicle().getName() != null) {
                holder.lineName.setText(segment.getVehicle().getName());
            } else {
                holder.lineName.setText(segment.getVehicle().getType()
                        .toString());
            }
            // A non-empty direction appends " » " to the line name, e.g. name "5" towards "Centre"
            // shows "5 » " beside "Centre". Otherwise the direction is cleared so a recycled row
            // shows no earlier text.
            if (segment.getVehicle().getTowards() != null
                    && segment.getVehicle().getTowards().length() > 0) {
                holder.direction.setText(segment.getVehicle().getTowards());
                holder.lineName.setText(holder.lineName.getText() + " » ");
            } else {
                holder.direction.setText("");
            }
            holder.lineIcon.setImageResource(BookingTypeUtils.getVehicleIcon(segment
                    .getVehicle().getType()));

            holder.fromTime.setText(TIME_FORMATTER.print(segment
                    .getTimePlanned().getStart()));
            holder.toTime.setText(TIME_FORMATTER.print(segment
                    .getTimePlanned().getEnd()));

            holder.fromTitle.setText(segment.getLocationFrom().getTitle());
            holder.toTitle.setText(segment.getLocationTo().getTitle());

            int trColor = context.getResources().getColor(
                BookingTypeUtils.getVehicleColor(segment.getVehicle().getType()));
            // Only segments with a bookable attribute whose bookable level is other than FULL get
            // the adjusted color and a visible price note; all others hide the note with GONE, so
            // it takes no space.
            if ((segment.getAttributes() != null)
                    && (segment.getAttributes().containsKey("bookable"))
                    && (TicketUtil.getSegmentBookableLevel(segment) != CoverageLevel.FULL)) {
                trColor = ColorUtils.adjustColor(trColor, 0.4f);

                holder.priceDesc.setBackgroundColor(trColor);
                holder.priceDesc.setVisibility(View.VISIBLE);
            } else {
                holder.priceDesc.setVisibility(View.GONE);
            }

            // The icon background uses the adjusted color when the price note is shown, otherwise
            // the plain vehicle color.
            holder.lineIcon.setBackgroundColor(trColor);

            return h;
        } catch (Exception e) {
            return new TextView(context);
        }
    }
}
