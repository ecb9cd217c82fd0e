/*
 * Resolves a drawable resource id into a Drawable through the owner's resources, then sets it as
 * the owner's image. doInBackground takes the id as params[0], and onPostExecute skips a null
 * result, which leaves the previous image in place.
 */
package com.quavatra.android.beam.nearby.ui;

import android.graphics.drawable.Drawable;

import com.quavatra.android.brivel.util.ExecutableTask;

class IconLoadTask extends ExecutableTask {

    final CategoryIconView owner;
    private Integer iconResId;

    IconLoadTask(CategoryIconView owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadDrawable((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyDrawable((Drawable) result);
    }

    protected Drawable loadDrawable(Integer... params) {
        this.iconResId = params[0];
        return owner.getResources().getDrawable(iconResId);
    }

    protected void applyDrawable(Drawable image) {
        if (image != null) {
            owner.setImageDrawable(image);
        }
    }

}
