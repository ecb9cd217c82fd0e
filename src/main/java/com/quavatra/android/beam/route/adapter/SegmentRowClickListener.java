/*
 * Handles taps on one segment row, using the adapter, segment, holder and position captured when
 * the row was bound. A tap on the from/to area toggles the turn and stop details and records the
 * change in the adapter's expandedPositions, so the state survives row recycling. A tap on the
 * ticket box opens either the ticket stored in the app or a WL ticket list for the segment's
 * origin and planned start time.
 */
package com.quavatra.android.beam.route.adapter;

import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.ticket.TicketDetailFragment;
import com.quavatra.android.beam.ticket.TicketsListFragment;
import com.quavatra.android.brivel.route.entity.Segment;

class SegmentRowClickListener implements View.OnClickListener {

    final RouteSegmentAdapter adapter;
    final Segment segment;
    final SegmentRowHolder holder;
    final int position;

    SegmentRowClickListener(RouteSegmentAdapter adapter, Segment segment, SegmentRowHolder holder, int position) {
        this.adapter = adapter;
        this.segment = segment;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Only the two container ids are handled; a tap on any other view does nothing.
        switch (view.getId()) {
            case R.id.ft_smile_mobility_route_segment_row_from_to_container:
                // A segment without turns or stops ignores the tap, matching getView, which never
                // expands such a row.
                if (adapter.hasDetails(segment)) {
                    if (holder.isExpanded()) {
                        holder.collapse(segment);
                        // Removes the same string form that expandPosition and getView use, so the
                        // row renders collapsed after recycling.
                        adapter.expandedPositions.remove("" + position);
                    } else {
                        holder.expand(segment);
                        adapter.expandedPositions.add("" + position);
                    }
                }
                break;
            case R.id.ft_smile_mobility_route_segment_ticket_container:
                if (segment.getTicketList() != null && segment.getTicketList().size() > 0 && TicketUtil.isPurchasable(segment.getTicketList().get(0))) {
                    // A ticket with an id is looked up in the local tickets table, and the detail
                    // screen receives whatever findByTicketId returns.
                    if (segment.getTicketList().get(0).getId() != null) {
                        /* show in-app ticket */
                        SmileTicket smileTicket = SmileTicket.findByTicketId(segment.getTicketList().get(0).getId());
                        EventDispatcher.selectItem(TicketDetailFragment.newInstance(smileTicket));
                    } else {
                        /* show own ticket list */
                        EventDispatcher.selectItem(TicketsListFragment.newInstance(MobilityProvider.WL, segment.getLocationFrom(), null, null, null, segment.getTimePlanned() != null ? segment.getTimePlanned().getStart() : null));
                    }
                } else {
                    // A missing or non-purchasable ticket leads to the same ticket list as a
                    // purchasable ticket without an id.
                    EventDispatcher.selectItem(TicketsListFragment.newInstance(MobilityProvider.WL, segment.getLocationFrom(), null, null, null, segment.getTimePlanned() != null ? segment.getTimePlanned().getStart() : null));
                }
                break;
        }
    }
}
