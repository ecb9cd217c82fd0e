/*
 * Caches the title, subtitle, icon and distance views of an inflated header row. Each is looked up
 * once by id at inflation, so HeaderRow can rebind a recycled view directly.
 */
package com.quavatra.android.beam.ui.rows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class HeaderRowHolder {
    final HeaderRow owner;
    TextView titleView;
    TextView subtitleView;
    ImageView iconView;
    TextView distanceView;

    public HeaderRowHolder(HeaderRow owner, View view) {
        this.owner = owner;
        this.titleView = (TextView) view.findViewById(R.id.ft_smile_poi_detail_header_row_title_tv);
        this.subtitleView = (TextView) view.findViewById(R.id.ft_smile_poi_detail_header_row_subtitle_tv);
        this.iconView = (ImageView) view.findViewById(R.id.ft_smile_poi_detail_header_row_icon_iv);
        this.distanceView = (TextView) view.findViewById(R.id.ft_smile_poi_detail_header_row_distance_tv);
    }
}
