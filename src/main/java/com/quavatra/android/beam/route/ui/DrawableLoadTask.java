package com.quavatra.android.beam.route.ui;

import android.graphics.drawable.Drawable;

import com.quavatra.android.brivel.util.ExecutableTask;

/**
 * Loads a drawable by resource Id and sends the loaded drawable to the owner UI
 * element.
 */
abstract class DrawableLoadTask extends ExecutableTask {
    /** The Id of the drawable to be loaded. */
    private Integer resourceId;

    /** The view the drawable is loaded for. */
    final SegmentBarView owner;

    DrawableLoadTask(final SegmentBarView owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return loadDrawable((Integer[]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        deliverDrawable((Drawable) result);
    }

    /**
     * @param params
     *            The Id of the image to be loaded.
     * @return The loaded image. May be null.
     */
    protected Drawable loadDrawable(final Integer... params) {
        // Only the first parameter is used; further Ids are ignored.
        resourceId = params[0];
        Drawable drawable = TripSelectionView.loadDrawable(resourceId);
        // A cache miss loads from resources and stores the result, so later tasks for the same Id
        // reuse the drawable.
        if (drawable == null) {
            drawable = owner.getResources().getDrawable(resourceId);
            TripSelectionView.drawableCache.put(resourceId, drawable);
        }
        return drawable;
    }

    /**
     * @param drawable
     *            The image loaded for the resource Id.
     */
    protected void deliverDrawable(final Drawable drawable) {
        // A null result leaves the current image untouched and never reaches onDrawableReady.
        if (drawable != null) {
            onDrawableReady(drawable);
        }
    }

    /**
     * @param drawable
     *            The image loaded for the resource Id.
     */
    abstract public void onDrawableReady(Drawable drawable);
}
