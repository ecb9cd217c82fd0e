/*
 * Renders one row per ticket on the cancellation conditions screen: operator icon and name, ticket
 * price, cancellation fee, and an HTML block with terms and percentage. Rows are recycled, and
 * each inflated row keeps its ConditionsRowHolder as the view tag, so views are looked up only
 * once per row. Both price fields use the fragment's static priceFormat.
 */
package com.quavatra.android.beam.mobility;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.ui.BaseListAdapter;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;

import java.text.DecimalFormat;

class ConditionsAdapter extends BaseListAdapter<JsonResponseTicket> {

    final StornoRouteConditionsFragment host;

    private LayoutInflater inflater;

    public ConditionsAdapter(StornoRouteConditionsFragment stornoRouteConditionsFragment,
                             Context ctx) {
        super(ctx);
        host = stornoRouteConditionsFragment;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConditionsRowHolder holder = null;
        // A recycled row brings its holder back through the tag; a new row is inflated and its
        // holder attached.
        if (convertView != null) {
            holder = (ConditionsRowHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.ft_smile_mobility_canceltickets_conditions_row, parent, false);
            holder = new ConditionsRowHolder(this, convertView);
            convertView.setTag(holder);
        }
        JsonResponseTicket ticket = getItem(position);
        MobilityProvider line = MobilityProvider.fromResponseTicket(ticket);
        if (line != null) {
            holder.lineIcon.setImageResource(BookingTypeUtils.getOperatorIcon(line));
            holder.ticketName.setText(line.getProviderName());
        }

        if (ticket.getPrice() != null) {
            holder.ticketPrice.setText(StornoRouteConditionsFragment.priceFormat.format(ticket.getPrice()));
            holder.priceContainer.setVisibility(View.VISIBLE);
        } else {
            holder.priceContainer.setVisibility(View.GONE);
        }

        // Both optional sections are hidden first so a recycled row never shows another ticket's
        // fee or terms; the checks below show them again only if their attributes exist.
        holder.additionalInfo.setVisibility(View.GONE);
        holder.stornoPriceContainer.setVisibility(View.GONE);

        if (ticket.getAttributes() != null) {
            StringBuilder builder = new StringBuilder();
            // The map value goes straight into format(Object), so it has to be a Number.
            if (ticket.getAttributes().containsKey("Cancelationvalue")) {
                holder.stornoPrice.setText(StornoRouteConditionsFragment.priceFormat.format(ticket
                        .getAttributes().get("Cancelationvalue")));
                holder.stornoPriceContainer.setVisibility(View.VISIBLE);
            }

            if (ticket.getAttributes().containsKey("Cancelationterms")) {
                // Terms and percentage are collected into one HTML string; the percentage starts
                // with a line break, so on its own it opens with <br/>.
                builder.append("<b>Stornobedingungen: </b>");
                builder.append(ticket.getAttributes().get("Cancelationterms").toString());
            }

            if (ticket.getAttributes().containsKey("Cancelationpercentage")) {
                builder.append("<br/><b>Prozentsatz: </b>");
                // "#.#" keeps at most one decimal: 12.345 becomes 12.3 and 15.0 becomes 15, shown
                // as "15%".
                builder.append(new DecimalFormat("#.#").format(ticket.getAttributes().get("Cancelationpercentage")))
                        .append("%");
            }

            // An empty builder means neither terms nor percentage were present, so the info view
            // stays hidden.
            if (builder.length() > 0) {
                holder.additionalInfo.setVisibility(View.VISIBLE);
                holder.additionalInfo.setText(Html.fromHtml(builder.toString()));
            }
        }

        return convertView;
    }
}
