/*
 * Caches the five views of an inflated monitor row: vehicle icon, second icon, title, departure
 * minutes and disruption marker. Each is looked up once by id at inflation, so MonitorRow can
 * rebind recycled views directly.
 */
package com.quavatra.android.beam.ui.rows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class MonitorRowHolder {

    final MonitorRow owner;
    ImageView iconView;
    ImageView barrierFreeIconView;
    TextView titleView;
    TextView departureTimeView;
    View disruptionView;

    public MonitorRowHolder(MonitorRow owner, View view) {
        this.owner = owner;
        this.iconView = (ImageView) view.findViewById(R.id.ft_smile_poi_detail_monitor_row_icon_iv);
        this.barrierFreeIconView = (ImageView) view.findViewById(R.id.ft_smile_poi_detail_row_barrierfree_iv);
        this.titleView = (TextView) view.findViewById(R.id.ft_smile_poi_detail_row_title_tv);
        this.departureTimeView = (TextView) view.findViewById(R.id.ft_smile_poi_detail_row_depapture_tv);
        this.disruptionView = view.findViewById(R.id.ft_smile_poi_detail_row_disruption_iv);
    }
}
