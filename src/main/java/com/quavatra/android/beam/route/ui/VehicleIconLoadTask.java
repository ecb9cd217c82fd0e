package com.quavatra.android.beam.route.ui;

import android.graphics.drawable.Drawable;

import com.quavatra.android.brivel.util.ExecutableTask;

/**
 * Loads the icon for a vehicle toggle and shows it once loaded.
 */
class VehicleIconLoadTask extends ExecutableTask {
    private Integer resourceId;

    final VehicleToggleView owner;

    VehicleIconLoadTask(final VehicleToggleView owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return loadDrawable((Integer[]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        showDrawable((Drawable) result);
    }

    /**
     * Loads the icon of the desired type.
     * 
     * @param params
     *            The Id of the image to be loaded.
     * @return The loaded image.
     */
    protected Drawable loadDrawable(final Integer... params) {
        resourceId = params[0];
        // Unlike DrawableLoadTask, this bypasses the shared drawable cache.
        return owner.getResources().getDrawable(resourceId);
    }

    /**
     * @param drawable
     *            The loaded image, shown if not null.
     */
    protected void showDrawable(final Drawable drawable) {
        // A null drawable keeps the current image.
        if (drawable != null) {
            owner.setImageDrawable(drawable);
        }
    }
}
