/*
 * Keeps a header row's title view on a recycled list item so HeaderRow can rebind it cheaply.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.view.View;
import android.widget.TextView;

class HeaderHolder {

    final HeaderRow header;
    TextView titleView;

    public HeaderHolder(HeaderRow header, View titleView) {
        this.header = header;
        this.titleView = (TextView)titleView;
    }
}
