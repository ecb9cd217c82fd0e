/*
 * Checks that TutorialActivity shows its HTML description and closes on OK without starting
 * anything, and that a second launch finishes at once with no layout.
 */
package com.quavatra.android.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TutorialTest extends AppTestBase {

    /** Started as the route detail of a bookable trip starts it: shown the first time only, OK closes it. */
    @Test
    public void tutorialShowsOnceAndOkClosesIt() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        TextView text = (TextView) tutorial.findViewById(R.id.ft_smile_tutorial_description_tv);
        // The resource holds HTML, so the expected text is the plain text of Html.fromHtml on the
        // same string.
        assertEquals(Html.fromHtml(tutorial.getString(R.string.ft_smile_tutorial_description)).toString(), text.getText().toString());
        tutorial.findViewById(R.id.ft_smile_tutorial_ok_btn).performClick();
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(tutorial).getNextStartedActivity());

        TutorialActivity again = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The second start finishes during setup and inflates no OK button, so the shown-once
        // state outlives the first activity.
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(R.id.ft_smile_tutorial_ok_btn));
    }
}
