/*
 * Opens a time picker dialog in 24-hour mode, preset to the time given through setTime or else to
 * the current time. Once a time is chosen, it is placed on today's date and passed to the
 * registered listener.
 */
package com.quavatra.android.beam.screen;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import org.joda.time.DateTime;

/**
 * Dialog fragment that lets the user pick a time of day.
 */
public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

    private DateSelectionListener listener;
    private DateTime time;

    public void setTime(DateTime time) {
        this.time = time;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int hour, minute;
        // Without a preset time, the dialog starts at the current hour and minute.
        if (time != null) {
            hour = time.getHourOfDay();
            minute = time.getMinuteOfHour();
        } else {
            hour = DateTime.now().getHourOfDay();
            minute = DateTime.now().getMinuteOfHour();
        }
        return new TimePickerDialog(getActivity(), this, hour, minute, true);
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // If no listener is set, the chosen time is dropped.
        if (listener != null) {
            // The date, seconds and milliseconds come from now, not from the preset time; picking
            // 14:30 at 09:12:45 gives today at 14:30:45.
            DateTime time = DateTime.now().withHourOfDay(hourOfDay).withMinuteOfHour(minute);
            listener.onDateSelected2(time);
        }
    }

    public void setListener(DateSelectionListener selectionListener) {
        listener = selectionListener;
    }
}
