/*
 * Checks that launching the app shows the splash screen with its text, and that closing the splash
 * opens the login screen and finishes the splash.
 */
package com.quavatra.android.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quavatra.android.beam.registration.RegisterLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestBase {

    @Test
    public void splashShowsItsTextAndClosesToLogin() throws Exception {
        // Confirms that the manifest's application class is in use, which the rest of the app
        // setup relies on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BeamApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();

        TextView text = splash.findViewById(R.id.ft_smile_splashscreen_tv);
        // The resource holds HTML, so the expected value is its rendered plain text and not the
        // raw markup.
        assertEquals(Html.fromHtml(splash.getString(R.string.ft_smile_splashscreen_text)).toString(), text.getText().toString());

        // The text view stands in as the clicked view.
        splash.onCloseClick(text);
        Activity next = follow(splash);
        assertTrue(next instanceof RegisterLoginActivity);
        // The splash must also finish, so that back navigation cannot return to it.
        assertTrue(splash.isFinishing());
    }
}
