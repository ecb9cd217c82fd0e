/*
 * Callback that receives the day chosen in DatePickerFragment, as a DateTime at midnight.
 */
package com.quavatra.android.beam.screen;

import org.joda.time.DateTime;

public interface DateSelectedListener {
	void onDateSelected(DateTime dateTime);
}
