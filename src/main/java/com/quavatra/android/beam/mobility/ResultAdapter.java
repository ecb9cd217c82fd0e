/*
 * Renders one row per ticket from the cancellation reply, with operator icon and name, a status
 * icon, the cancellation fee and any per-ticket error text. Rows are recycled through a
 * ResultRowHolder kept as the view tag. CancelRouteCallback fills the list with addItem.
 */
package com.quavatra.android.beam.mobility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.ui.BaseListAdapter;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

import java.text.DecimalFormat;

class ResultAdapter extends BaseListAdapter<JsonResponseTicket> {

    final StornoResultFragment host;

    /**
     * Two decimals and a literal euro sign: 3 formats as "3.00 €", with the default locale's
     * decimal separator.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("0.00 €");

    private LayoutInflater inflater;

    public ResultAdapter(StornoResultFragment stornoRouteResultFragment, Context ctx) {
        super(ctx);
        host = stornoRouteResultFragment;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultRowHolder holder = null;
        if (convertView != null) {
            holder = (ResultRowHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.ft_smile_mobility_canceltickets_result_row, parent, false);
            holder = new ResultRowHolder(this, convertView);
            convertView.setTag(holder);
        }
        JsonResponseTicket ticket = getItem(position);
        MobilityProvider line = MobilityProvider.fromResponseTicket(ticket);
        if (line != null) {
            holder.lineIcon.setImageResource(BookingTypeUtils.getOperatorIcon(line));
            holder.ticketName.setText(line.getProviderName());
        }
        // Only the exact status "canceled" gets the done icon; every other status,
        // "partialCanceled" included, gets the clear icon.
        if (ticket.getStatus().equals("canceled")) {
            holder.statusIcon.setImageResource(R.drawable.ft_smile_icon_done_gray);
        } else {
            holder.statusIcon.setImageResource(R.drawable.ft_smile_icon_clear);
        }

        holder.statusIcon.setVisibility(View.VISIBLE);

        // Hidden up front; only an "Error" attribute shows it again below.
        holder.additionalInfo.setVisibility(View.GONE);

        if (ticket.getAttributes() != null) {
            // The price container here only frames the cancellation fee, so it is shown only when
            // a fee is present.
            if (ticket.getAttributes().containsKey("Cancelationvalue")) {
                holder.stornoPrice.setText(priceFormat.format(ticket.getAttributes().get("Cancelationvalue")));
                holder.priceContainer.setVisibility(View.VISIBLE);
            } else {
                holder.priceContainer.setVisibility(View.GONE);
            }

            if (ticket.getAttributes().containsKey("Error")) {
                holder.additionalInfo.setText(ticket.getAttributes().get("Error").toString());
                holder.additionalInfo.setVisibility(View.VISIBLE);
            } else {
                holder.additionalInfo.setVisibility(View.GONE);
            }
        } else {
            // Without attributes there is neither fee nor error, so the fee section is hidden as
            // well.
            holder.priceContainer.setVisibility(View.GONE);
        }

        return convertView;
    }

}
