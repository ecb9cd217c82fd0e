/*
 * Caches the child views of one segment row and owns its expanded state. expand and collapse set
 * the flag and rebuild the info container. An expanded row lists one line per titled turn, or,
 * when the turn list is null, one line per titled intermediate stop, each inflated through the
 * adapter's LayoutInflater. A collapsed row hides the container. RouteSegmentAdapter fills the
 * text and icon views directly and calls expand or collapse on every bind.
 */
package com.quavatra.android.beam.route.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.brivel.route.entity.RouteLocation;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Turn;

class SegmentRowHolder {

    /**
     * Reflects the last call to expand or collapse; SegmentRowClickListener reads it to decide
     * which way to toggle.
     */
    private boolean expanded;
    final RouteSegmentAdapter adapter;

    TextView fromTitle;
    TextView fromTime;
    TextView toTitle;
    TextView toTime;
    TextView vehicleTitle;
    ImageView vehicleIcon;
    TextView ticketTitle;
    View ticketContainer;

    private LinearLayout infoContainer;

    public SegmentRowHolder(RouteSegmentAdapter adapter, View row) {
        this.adapter = adapter;

        // These casts rely on the row layout holding these ids with matching widget types; a
        // mismatch throws ClassCastException when the holder is built.
        fromTitle = (TextView) row.findViewById(R.id.ft_smile_mobility_route_segment_row_from_title_tv);
        fromTime = (TextView) row.findViewById(R.id.ft_smile_mobility_route_segment_row_from_time_tv);

        toTitle = (TextView) row.findViewById(R.id.ft_smile_mobility_route_segment_row_to_title_tv);
        toTime = (TextView) row.findViewById(R.id.ft_smile_mobility_route_segment_row_to_time_tv);

        vehicleTitle = (TextView) row.findViewById(R.id.ft_smile_mobility_route_segment_row_vehicle_title_tv);
        vehicleIcon = (ImageView) row.findViewById(R.id.ft_smile_mobility_route_segment_row_vehicle_icon_iv);

        ticketTitle = (TextView) row.findViewById(R.id.ft_smile_mobility_route_segment_row_ticket_title_tv);
        ticketContainer = row.findViewById(R.id.ft_smile_mobility_route_segment_ticket_container);

        infoContainer = (LinearLayout) row.findViewById(R.id.ft_smile_mobility_route_segment_info_container);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand(Segment segment) {
        expanded = true;
        updateInfo(segment, expanded);
    }

    public void collapse(Segment segment) {
        expanded = false;
        updateInfo(segment, expanded);
    }

    /* update turn info ui */

    protected void updateInfo(Segment segment, boolean expanded) {
        // Cleared on every call, so repeated expands never stack duplicate rows and a recycled row
        // drops the previous segment's entries.
        infoContainer.removeAllViews();

        if (expanded) {

            infoContainer.setVisibility(View.VISIBLE);

            /* display turns */

            if (segment.getTurnList() != null) {
                for (Turn turn : segment.getTurnList()) {
                    // Turns with a null or empty title are skipped.
                    if (turn.getTitle() != null && !turn.getTitle().isEmpty()) {
                        int turnIcon = BookingTypeUtils.getTurnArrow(turn.getManoevre());
                        infoContainer.addView(createInfoRow(turnIcon, turn.getTitle(), expanded));
                    }
                }
            } else if (segment.getStopSequence() != null) {

                /* use intermediate stations as turn info */

                for (RouteLocation locationStop : segment.getStopSequence()) {
                    if (locationStop.getTitle() != null && !locationStop.getTitle().isEmpty()) {
                        // Stops get the unknown-arrow drawable, which createInfoRow turns into an
                        // INVISIBLE icon that still takes up its space.
                        infoContainer.addView(createInfoRow(R.drawable.route_turn_arrow_unknown, locationStop.getTitle(), expanded));
                    }
                }

            }
        } else {
            infoContainer.setVisibility(View.GONE);
        }
    }

    private View createInfoRow(int turnIcon, String turnTitle, boolean expanded) {
        // Inflated without a parent, so the root's layout attributes from the XML are not applied
        // when the row is added to the container.
        View row = adapter.inflater.inflate(R.layout.ft_smile_mobility_route_segment_info_row, null);

        ImageView iconImageView = (ImageView) row.findViewById(R.id.ft_smile_mobility_route_segment_info_row_icon_iv);
        // A turn whose manoeuvre maps to the unknown arrow also gets an invisible icon instead of
        // that drawable.
        if (turnIcon != R.drawable.route_turn_arrow_unknown) {
            iconImageView.setImageResource(turnIcon);
        } else {
            iconImageView.setVisibility(View.INVISIBLE);
        }

        TextView titleTextView = (TextView) row.findViewById(R.id.ft_smile_mobility_route_segment_info_row_title_tv);
        titleTextView.setText(turnTitle);

        return row;
    }
}
