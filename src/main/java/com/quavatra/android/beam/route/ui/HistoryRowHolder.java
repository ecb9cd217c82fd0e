/*
 * Caches the from and to text views of a history row, so HistoryAdapter looks them up once per
 * inflated row rather than on each bind.
 */
package com.quavatra.android.beam.route.ui;

import android.view.View;
import android.widget.TextView;

import com.quavatra.android.beam.R;

/**
 * Row views of {@link HistoryAdapter}.
 */
class HistoryRowHolder {
    TextView fromText;
    TextView toText;

    public HistoryRowHolder(View convertView) {
        fromText = ((TextView) convertView
                .findViewById(R.id.ft_smile_route_root_history_row_from_tv));
        toText = ((TextView) convertView
                .findViewById(R.id.ft_smile_route_root_history_row_to_tv));
    }
}
