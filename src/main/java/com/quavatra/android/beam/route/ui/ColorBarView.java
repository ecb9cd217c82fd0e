/*
 * A plain colored bar for a trip selection view, sized by layout weight.
 */
package com.quavatra.android.beam.route.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** A bar that has the same color the corresponding part of a trip. */
class ColorBarView extends View {
    final TripSelectionView owner;

    /**
     * Full width and zero height with a weight, so in a vertical LinearLayout weights 1 and 3 give
     * a quarter and three quarters of the height.
     */
    public ColorBarView(final TripSelectionView owner, final Context context,
            final int weight) {
        super(context);
        this.owner = owner;
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, weight));
    }

    public ColorBarView(final TripSelectionView owner, final Context context,
            final int weight, final int color) {
        this(owner, context, weight);
        setBackgroundColor(color);
    }
}
