package com.quavatra.android.uibase.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

/**
 * Activity that covers the whole screen, disappears on click and will not be shown again.
 */
public abstract class ShowOnceActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        // When not shown, no layout is set and the activity forwards at once.
        if (shouldShow())
        {
            setContentView(getLayoutId());

            setupViews();

            View clickView = findViewById(getClickViewId());
            // With the default id 0 no view is found, so dismissal relies on the subclass calling
            // proceed().
            if (clickView != null)
            {
                clickView.setOnClickListener(new ShowOnceClickListener(this));
            }
        }
        else
        {
            launchNext();
        }
    }

    /**
     * Called after {@link Activity#setContentView} and can be used to find other views by id.
     */
    public void setupViews()
    {

    }

    /**
     * @return id of the view that should be clickable to dismiss the activity or 0 if not needed
     */
    protected int getClickViewId()
    {
        return 0;
    }

    /**
     * The next class to be launched after activity is finished.
     * 
     * @return class of an activity to be launched after this
     */
    public Class<?> getNextActivityClass()
    {
        return null;
    }

    /**
     * Intent to be launched next; takes precedence over {@link #getNextActivityClass()}.
     * 
     * @return intent to be launched next
     */
    public Intent getNextIntent()
    {
        return null;
    }

    /**
     * Activity is done and should be handled.
     */
    public void proceed()
    {
        // Marking before launching means the screen is not shown again even if the next start
        // fails.
        markShown();

        launchNext();
    }

    final void launchNext()
    {
        Intent nextIntent = getNextIntent();
        // The intent wins over the class; with neither, the activity only finishes.
        if (nextIntent == null && getNextActivityClass() != null)
        {
            nextIntent = new Intent(this, getNextActivityClass());
        }

        if (nextIntent != null)
        {
            startActivity(nextIntent);
        }
        // Always finishes so the screen is not left on the back stack.
        finish();
    }

    /**
     * @return True, if should be shown to user.
     */
    protected boolean shouldShow()
    {
        SharedPreferences prefs = getSharedPreferences("ShowOncePrefs", Context.MODE_PRIVATE);
        // The key defaults to false, so a new key shows the screen once.
        return !prefs.getBoolean(getPrefKey(), false);
    }

    @TargetApi(9)
    protected void markShown()
    {
        SharedPreferences prefs = getSharedPreferences("ShowOncePrefs", Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= 9)
            prefs.edit().putBoolean(getPrefKey(), true).apply();
        else
            prefs.edit().putBoolean(getPrefKey(), true).commit();
    }

    protected abstract String getPrefKey();

    /**
     * @return id of the layout for this activity
     */
    public abstract int getLayoutId();
}
