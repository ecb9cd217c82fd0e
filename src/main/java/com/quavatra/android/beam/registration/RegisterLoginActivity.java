/*
 * Hosts the login and registration fragments in one content frame below a toolbar. It starts with
 * the login screen, and fragments switch screens through replaceFragment. Each time it resumes, it
 * checks Google Play services and shows their error dialog when they are missing or unusable.
 */
package com.quavatra.android.beam.registration;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.quavatra.android.beam.R;
import com.quavatra.android.brivel.log.Logger;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class RegisterLoginActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so the dialog appears again after the user leaves to
        // resolve the problem and comes back.
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (errorCode != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            Logger.logError("RegisterActivity", "google services error " + errorCode);
            Dialog dlg = GooglePlayServicesUtil.getErrorDialog(errorCode, this, 9000);
            dlg.show();
        } else {
            Logger.debug("RegisterActivity", "google play services are installed");
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.ft_beam_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.ft_smile_actionbar_logo);

        // On recreation the fragment manager restores the fragments itself, so adding again would
        // stack a second login screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new LoginFragment()).commit();
        }
    }

    public void replaceFragment(Fragment fragment) {
        // The back stack entry lets back return to the screen that was replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
    }
}
