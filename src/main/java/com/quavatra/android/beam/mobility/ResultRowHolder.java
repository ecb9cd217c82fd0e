/*
 * Holds the views of one cancellation result row for ResultAdapter. Unlike the conditions row it
 * has a status icon, and a single priceContainer, which the adapter shows or hides around the
 * cancellation fee.
 */
package com.quavatra.android.beam.mobility;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class ResultRowHolder {

    final ResultAdapter host;

    /**
     * Each id must exist in the result row layout, or its field stays null and binding fails.
     */
    public ResultRowHolder(ResultAdapter resultAdapter, View v) {
        host = resultAdapter;
        stornoPrice = (TextView) v.findViewById(R.id.ft_smile_mobility_canceltickets_result_row_ticket_stornoprice_tv);
        ticketName = (TextView) v.findViewById(R.id.ft_smile_mobility_canceltickets_result_row_ticket_tv);
        lineIcon = (ImageView) v.findViewById(R.id.ft_smile_mobility_canceltickets_result_row_lineicon_iv);
        statusIcon = (ImageView) v.findViewById(R.id.ft_smile_mobility_canceltickets_result_row_status_iv);
        additionalInfo = (TextView) v
                .findViewById(R.id.ft_smile_mobility_canceltickets_result_row_additional_infos_tv);
        priceContainer = v.findViewById(R.id.ft_smile_mobility_canceltickets_result_row_ticket_price_container);
    }

    TextView stornoPrice;

    TextView ticketName;

    ImageView lineIcon;

    ImageView statusIcon;

    TextView additionalInfo;

    View priceContainer;

}
