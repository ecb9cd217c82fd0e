/*
 * Caches the title TextView of an inflated sidebar entry row so rebinding skips the view lookup.
 */
package com.quavatra.android.beam.ui;

import android.view.View;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class SidebarEntryHolder {
    final SidebarEntry entry;
    TextView titleView;

    public SidebarEntryHolder(SidebarEntry entry, View view) {
        this.entry = entry;
        titleView = (TextView) view.findViewById(R.id.ft_smile_sidebar_entry_tv);
    }
}
