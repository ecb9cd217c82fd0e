package com.quavatra.android.beam.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.Screen;

import org.robolectric.shadows.ShadowDialog;

/** The profile tests' user: logged in on the profile overview, tapping and typing on the shown screen. */
public abstract class ProfileTestBase extends AppTestBase {

    protected FragmentActivity main;

    /** Logs in, lets the sync run, opens the profile from the drawer and taps the given button there. */
    protected void openProfile(int button) throws Exception {
        MainActivity activity = loginToMain();
        runSync(activity);
        pickDrawerEntry(activity, Screen.PROFILE);
        main = activity;
        click(button);
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Picks the date in the date picker that is open. */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Long-presses the list row and taps "delete" in the action mode that starts. */
    protected void deleteRow(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        main.getWindow().getDecorView().findViewById(R.id.ic_action_discard).performClick();
        idle();
    }
}
