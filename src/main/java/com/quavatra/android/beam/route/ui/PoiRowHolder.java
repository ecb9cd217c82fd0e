/*
 * Holds a location row's icon and title views, assigned by LocationAdapter right after inflation.
 */
package com.quavatra.android.beam.route.ui;

import android.widget.ImageView;
import android.widget.TextView;

class PoiRowHolder {

    ImageView icon;
    TextView title;

    final LocationAdapter adapter;
    
    PoiRowHolder(final LocationAdapter adapter) {
        this.adapter = adapter;
    }
}
