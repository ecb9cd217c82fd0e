package com.quavatra.android.uibase.activities;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * Other than {@link ShowOnceActivity}, this activity is shown on the first run of each new app
 * version. Thus, the value stored under "lastShown" is not just a boolean, but the versionCode of
 * the last shown version, if any was shown already. This way, whenever the versionCode changes,
 * the activity will be shown.
 */
public abstract class ShowOnUpdateActivity extends ShowOnceActivity
{

    @Override
    protected boolean shouldShow()
    {
        // Uses its own preferences file, so the boolean flags of ShowOnceActivity under
        // "ShowOncePrefs" are neither read nor overwritten.
        SharedPreferences prefs =
                getSharedPreferences("ShowOnUpdatePrefs", Context.MODE_PRIVATE);
        try
        {
            ComponentName comp = new ComponentName(this, ShowOnUpdateActivity.class);
            // Looks up this app's own package, so versionCode is that of the installed build.
            PackageInfo pinfo = getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            int versionCode = pinfo.versionCode;
            // A missing entry reads as 0, so the first run shows unless versionCode is 0; any
            // change of version, up or down, shows it again.
            if (prefs.getInt("lastShown", 0) != versionCode)
            {
                return true;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // On lookup failure the screen is skipped rather than shown.
            Log.e("ShowOnUpdateActivity", "can not show splash-screen because of package error", e);
        }

        return false;
    }

    @TargetApi(9)
    @Override
    protected void markShown()
    {
        SharedPreferences prefs =
                getSharedPreferences("ShowOnUpdatePrefs", Context.MODE_PRIVATE);
        try
        {
            ComponentName comp = new ComponentName(this, ShowOnUpdateActivity.class);
            PackageInfo pinfo = getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            int versionCode = pinfo.versionCode;
            // apply() writes in the background and is used from API 9 on; older versions fall back
            // to the blocking commit().
            if (Build.VERSION.SDK_INT >= 9)
                prefs.edit().putInt("lastShown", versionCode).apply();
            else
                prefs.edit().putInt("lastShown", versionCode).commit();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e("ShowOnUpdateActivity", "can not show splash-screen because of package error", e);
        }
    }
}
