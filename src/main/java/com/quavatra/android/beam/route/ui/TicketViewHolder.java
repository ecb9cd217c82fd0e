/*
 * Looks up each child view of a ticket row once, in the constructor, so
 * RouteListItem.bindTicketView can rebind a recycled row by writing to these fields. The holder is
 * stored as the row's tag, which is how bindTicketView recognises a reusable ticket row.
 */
package com.quavatra.android.beam.route.ui;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class TicketViewHolder {

	final RouteListItem owner;

	TextView priceView;
	TextView titleView;
	ImageView lineIcon;
	ImageView statusIcon;

	private TextView additionalInfoView;

	View priceContainer;
	
	TextView rentDurationView;

	public TicketViewHolder(RouteListItem owner, View v) {
		this.owner = owner;

		priceView = (TextView) v.findViewById(R.id.ft_smile_route_ticket_row_ticket_price_tv);
		titleView = (TextView) v.findViewById(R.id.ft_smile_route_ticket_row_ticket_tv);
		lineIcon = (ImageView) v.findViewById(R.id.ft_smile_route_ticket_row_lineicon_iv);
		statusIcon = (ImageView) v.findViewById(R.id.ft_smile_route_tickets_row_status_iv);

		additionalInfoView = (TextView) v.findViewById(R.id.ft_smile_route_ticket_row_additional_infos_tv);
		
		priceContainer = v.findViewById(R.id.ft_smile_route_tickets_row_ticket_price_container);
		
		rentDurationView = (TextView) v.findViewById(R.id.ft_smile_route_ticket_row_rent_duration_tv);
	}

	/**
	 * Hides the details text when the summary is null or empty, e.g. for a ticket with no title
	 * and no known attributes, instead of leaving a blank gap.
	 */
	public void setAdditionalInfo(Spanned additionalInfo) {
		if (additionalInfo != null && additionalInfo.length() > 0) {
			additionalInfoView.setText(additionalInfo);
			additionalInfoView.setVisibility(View.VISIBLE);
		} else {
			additionalInfoView.setVisibility(View.GONE);
		}
	}
}
