/*
 * Builds one list row per route Segment. Each row shows origin and destination titles with planned
 * times, the vehicle icon and title, an optional ticket or card box, and an expandable list of
 * turns or stops. Rows are recycled through a SegmentRowHolder kept in the view tag.
 * expandedPositions records which rows are open as position strings, so that state survives
 * recycling, and SegmentRowClickListener updates the same list. Each bind attaches a fresh
 * SegmentRowClickListener to the from/to area and usually to the ticket box, or a card listener
 * when the customer already holds a valid card.
 */
package com.quavatra.android.beam.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.ui.BaseListAdapter;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.brivel.json.smile.CustomerCard;

import java.util.ArrayList;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Adapter for each Segment from a route.
 */
public class RouteSegmentAdapter extends BaseListAdapter<Segment> {

    /* static */

    private static DateTimeFormatter timeFormat = DateTimeFormat.forPattern("HH:mm");

    /* fields */

    LayoutInflater inflater;

    /**
     * Positions are added, looked up and removed, here and in SegmentRowClickListener, as decimal
     * strings built with "" + position; position 3, for example, is stored as "3".
     */
    ArrayList<String> expandedPositions = new ArrayList<String>();

    /* constructors */

    public RouteSegmentAdapter(Context context) {
        super(context, 0, 0);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /* methods */

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SegmentRowHolder holder;
        if (convertView != null) {
            // A recycled row already carries its holder in the tag, set when the row was first
            // inflated below.
            holder = (SegmentRowHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.ft_smile_mobility_route_segment_row, parent, false);
            // The holder looks up the child views once per inflated row, and every later bind
            // reuses them.
            holder = new SegmentRowHolder(this, convertView);
            convertView.setTag(holder);
        }

        /* update ui */

        final Segment segment = getItem(position);
        // Both endpoint locations are expected to be non-null; only their titles are shown.
        holder.fromTitle.setText(segment.getLocationFrom().getTitle());
        holder.toTitle.setText(segment.getLocationTo().getTitle());

        // Each missing piece shows a question mark. For example, a plan with a start but no end
        // gives "» 08:15" and "« ?".
        if (segment.getTimePlanned() != null) {
            if (segment.getTimePlanned().getStart() != null) {
                holder.fromTime.setText("» " + timeFormat.print(segment.getTimePlanned().getStart()));
            } else {
                holder.fromTime.setText("» ?");
            }
            if (segment.getTimePlanned().getEnd() != null) {
                holder.toTime.setText("« " + timeFormat.print(segment.getTimePlanned().getEnd()));
            } else {
                holder.toTime.setText("« ?");
            }
        } else {
            holder.fromTime.setText("» ?");
            holder.toTime.setText("« ?");
        }

        // With no vehicle the icon and vehicle title are cleared, so a recycled row does not keep
        // the previous segment's values.
        if (segment.getVehicle() != null) {
            int bgResource = BookingTypeUtils.getVehicleColor(segment.getVehicle().getType());
            int iconResource = BookingTypeUtils.getVehicleIcon(segment.getVehicle().getType());
            holder.vehicleIcon.setBackgroundResource(bgResource);
            holder.vehicleIcon.setImageResource(iconResource);
            // Joins title and direction as "title - towards". With no title the text begins with "
            // - ", and with neither part the text is empty.
            StringBuilder vehicleTitle = new StringBuilder();
            if (segment.getVehicle().getTitle() != null) {
                vehicleTitle.append(segment.getVehicle().getTitle());
            }
            if (segment.getVehicle().getTowards() != null) {
                vehicleTitle.append(" - ");
                vehicleTitle.append(segment.getVehicle().getTowards());
            }
            holder.vehicleTitle.setText(vehicleTitle.toString());
        } else {
            holder.vehicleIcon.setBackgroundResource(0);
            holder.vehicleIcon.setImageResource(0);
            holder.vehicleTitle.setText("");
        }

        /* expand if saved that way */

        if (expandedPositions.contains("" + position) && hasDetails(segment)) {
            holder.expand(segment);
        } else {
            // collapse also resets a recycled holder's expanded flag and removes its old info
            // rows.
            holder.collapse(segment);
        }

        /* add all listeners */

        SegmentRowClickListener listener = new SegmentRowClickListener(this, segment, holder, position);

        /* ticket - show ticket, if one exists */

        MobilityProvider mobilityProvider = null;
        // With no provider name, mobilityProvider stays null, so only the purchasable-ticket
        // branch below can apply.
        if (segment.getMobilityProvider() != null) {
            mobilityProvider = MobilityProvider.fromName(segment.getMobilityProvider());
        }

        // Hidden first, so a recycled row does not keep a previous segment's ticket box when no
        // branch below shows it.
        holder.ticketContainer.setVisibility(View.GONE);

        // Only the first ticket in the list is checked and shown. When it is purchasable, this
        // branch takes precedence over the card checks below.
        if (segment.getTicketList() != null && segment.getTicketList().size() > 0 && TicketUtil.isPurchasable(segment.getTicketList().get(0))) {

            holder.ticketTitle.setText(segment.getTicketList().get(0).getTitle());
            holder.ticketContainer.setVisibility(View.VISIBLE);
            holder.ticketContainer.setOnClickListener(listener);
            holder.ticketTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dummy_qr, 0, 0, 0);

        } else if (mobilityProvider != null && mobilityProvider == MobilityProvider.WL) {

            /* show pass/card info if one is in possession */

            CustomerCard customerCard = CustomerPrefs.findValidCustomerCard(getContext(), mobilityProvider);

            if (customerCard == null) {

                // Without a valid card the row offers to buy a ticket. A tap goes through the
                // shared listener, which opens the WL ticket list because the segment has no
                // purchasable ticket.
                holder.ticketTitle.setText("Ticket kaufen");
                holder.ticketContainer.setOnClickListener(listener);
                holder.ticketTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ft_smile_sidebar_icon_billing_normal, 0, 0, 0);

            } else {

                holder.ticketTitle.setText("Gültige Jahreskarte vorhanden");
                holder.ticketTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // With a valid card, a tap opens the membership screen for that card instead of
                // the ticket list.
                holder.ticketContainer.setOnClickListener(new PassCardClickListener(this, customerCard));

            }

            holder.ticketContainer.setVisibility(View.VISIBLE);

        } else if (mobilityProvider != null && mobilityProvider == MobilityProvider.LL) {

            CustomerCard customerCard = CustomerPrefs.findValidCustomerCard(getContext(), mobilityProvider);

            // For this provider the box appears only when a valid card exists; without one it
            // stays hidden by the reset above.
            if (customerCard != null) {
                holder.ticketTitle.setText("Gültige Jahreskarte vorhanden");
                holder.ticketTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.ticketContainer.setOnClickListener(new SeasonCardClickListener(this, customerCard));
                holder.ticketContainer.setVisibility(View.VISIBLE);
            }

        }

        /* expand/collapse toggle - add click listener to whole from/to container */

        View fromToContainer = convertView.findViewById(R.id.ft_smile_mobility_route_segment_row_from_to_container);
        // The same listener object also handles the ticket box and tells the two containers apart
        // by view id.
        fromToContainer.setOnClickListener(listener);

        return convertView;
    }

    boolean hasDetails(Segment segment) {
        // True when the segment has at least one turn or at least one stop; null and empty lists
        // count as none.
        return (segment.getTurnList() != null && segment.getTurnList().size() > 0) || (segment.getStopSequence() != null && segment.getStopSequence().size() > 0);
    }

    /* accessors */

    public void expandPosition(int position) {
        // Call this before the row is drawn. A position is kept once, so one collapse undoes it.
        if (!expandedPositions.contains("" + position)) {
            expandedPositions.add("" + position);
        }
    }

}
