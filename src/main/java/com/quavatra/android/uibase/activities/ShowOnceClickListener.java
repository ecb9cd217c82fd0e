/*
 * Dismisses a ShowOnceActivity on click by recording it as shown, then starting the next screen
 * and finishing.
 */
package com.quavatra.android.uibase.activities;

import android.view.View;

class ShowOnceClickListener implements View.OnClickListener
{
    final ShowOnceActivity activity;

    ShowOnceClickListener(ShowOnceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.markShown();
        activity.launchNext();
    }
}
