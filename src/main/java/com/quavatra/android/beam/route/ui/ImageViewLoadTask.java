/*
 * Puts the drawable loaded by DrawableLoadTask into the target SegmentBarView, which also serves
 * as the task's owner for resource lookup.
 */
package com.quavatra.android.beam.route.ui;

import android.graphics.drawable.Drawable;

/** Loads a drawable for an ImageView. */
class ImageViewLoadTask extends DrawableLoadTask {
    final SegmentBarView target;

    ImageViewLoadTask(final SegmentBarView target) {
        super(target);
        this.target = target;
    }

    @Override
    public void onDrawableReady(final Drawable drawable) {
        target.setImageDrawable(drawable);
    }
}
