package com.quavatra.android.beam.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.Screen;

import org.robolectric.shadows.ShadowDialog;

/** The profile tests' user: taps and types on the screen that {@link #main} shows. */
public abstract class ProfileTestBase extends AppTestBase {

    /**
     * Set by openProfile, or by a test directly; every helper below looks its views up here.
     */
    protected FragmentActivity main;

    /** After the login, lets the sync run, opens the profile from the drawer and taps the button there. */
    protected void openProfile(MainActivity activity, int button) {
        // The sync must run before the drawer entry is picked.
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
        ((TextView) main.findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Picks the date (month 1..12) in the open date picker. */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from 0, so month 3 is passed as 2.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected int count(int list) {
        return ((ListView) main.findViewById(list)).getCount();
    }

    /** Picks the vehicle type in the open "add vehicle" dialog. */
    protected static void pickVehicleType(int position) {
        ((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).performItemClick(null, position, 0);
        idle();
    }

    /** Long-presses the row and taps "delete" in the action mode that starts. */
    protected void deleteRow(int list, int position) {
        ListView view = (ListView) main.findViewById(list);
        // Calls the listener directly with a null row view instead of simulating a long press.
        view.getOnItemLongClickListener().onItemLongClick(view, null, position, 0);
        click(R.id.ic_action_discard);
    }
}
