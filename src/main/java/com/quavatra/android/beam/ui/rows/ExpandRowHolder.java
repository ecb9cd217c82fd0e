/*
 * Caches the expand indicator view found in an inflated expand row, so rebinding a recycled row
 * skips the lookup.
 */
package com.quavatra.android.beam.ui.rows;

import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.ui.ExpandableIndicatorView;

class ExpandRowHolder {
    final ExpandRow owner;
    ExpandableIndicatorView indicator;

    public ExpandRowHolder(ExpandRow owner, View view) {
        this.owner = owner;
        this.indicator = (ExpandableIndicatorView) view.findViewById(R.id.ft_smile_default_list_expand_row_indicatorvidew);
    }
}
