/*
 * Caches the eight child views of a segment detail row, looked up once when SegmentRowBuilder
 * inflates the layout. On reuse the builder reads this holder from the row's tag and rebinds the
 * views for its own segment, while owner keeps the builder that created the holder.
 */
package com.quavatra.android.beam.route.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class SegmentRowHolder {
    TextView fromTitle;
    TextView fromTime;
    TextView toTitle;
    TextView toTime;
    TextView lineName;
    TextView direction;

    ImageView lineIcon;

    TextView priceDesc;

    final SegmentRowBuilder owner;

    public SegmentRowHolder(final SegmentRowBuilder owner, final View h) {
        this.owner = owner;
        fromTitle = ((TextView) h
                .findViewById(R.id.ft_smile_route_detail_row_from_title_tv));
        fromTime = ((TextView) h
                .findViewById(R.id.ft_smile_route_detail_row_from_time_tv));
        toTitle = ((TextView) h
                .findViewById(R.id.ft_smile_route_detail_row_to_title_tv));
        toTime = ((TextView) h
                .findViewById(R.id.ft_smile_route_detail_row_to_time_tv));
        lineName = ((TextView) h
                .findViewById(R.id.ft_smile_route_detail_row_line_tv));
        direction = ((TextView) h
                .findViewById(R.id.ft_smile_route_detail_row_direction_tv));
        // Receives the vehicle icon and, as background, the plain or adjusted segment color.
        lineIcon = ((ImageView) h
                .findViewById(R.id.ft_smile_route_detail_row_lineicon_iv));
        // Shown only for bookable segments not at FULL coverage, hidden with GONE otherwise.
        priceDesc = ((TextView) h
                .findViewById(R.id.ft_smile_route_detail_row_now_price_available_desc_tv));
    }
}
