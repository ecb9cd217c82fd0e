/*
 * Holds the views of one conditions row so ConditionsAdapter can rebind recycled rows without
 * repeated findViewById calls. The constructor resolves every field from the inflated row. The two
 * container fields are plain Views whose visibility the adapter switches to show or hide the price
 * and cancellation fee sections.
 */
package com.quavatra.android.beam.mobility;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class ConditionsRowHolder {

    final ConditionsAdapter host;

    /**
     * Each id must exist in the conditions row layout; a missing one leaves its field null and the
     * adapter fails when it binds.
     */
    public ConditionsRowHolder(ConditionsAdapter conditionsAdapter, View v) {
        host = conditionsAdapter;
        ticketPrice = (TextView) v.findViewById(R.id.ft_smile_mobility_canceltickets_conditions_row_ticket_price_tv);
        stornoPrice = (TextView) v.findViewById(R.id.ft_smile_mobility_canceltickets_conditions_row_ticket_stornoprice_tv);
        ticketName = (TextView) v.findViewById(R.id.ft_smile_mobility_canceltickets_conditions_row_ticket_tv);
        lineIcon = (ImageView) v.findViewById(R.id.ft_smile_mobility_canceltickets_conditions_row_lineicon_iv);
        additionalInfo = (TextView) v
                .findViewById(R.id.ft_smile_mobility_canceltickets_conditions_row_additional_infos_tv);
        stornoPriceContainer = v
                .findViewById(R.id.ft_smile_mobility_canceltickets_conditions_row_ticket_stornoprice_container);
        priceContainer = v.findViewById(R.id.ft_smile_mobility_canceltickets_conditions_row_ticket_price_container);
    }

    TextView ticketPrice;

    TextView stornoPrice;

    TextView ticketName;

    ImageView lineIcon;

    TextView additionalInfo;

    View stornoPriceContainer;

    View priceContainer;

}
