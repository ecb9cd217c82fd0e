/*
 * Callback interface that receives the date a user picked, as a Joda DateTime.
 */
package com.quavatra.android.beam.screen;

import org.joda.time.DateTime;

public interface DateSelectionListener {
    void onDateSelected2(DateTime jodaDate);
}
