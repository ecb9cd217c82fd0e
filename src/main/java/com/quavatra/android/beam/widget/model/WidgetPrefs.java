package com.quavatra.android.beam.widget.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.DateTime;

public class WidgetPrefs {

	private static int NO_OFFSET = -1;
	/**
	 * Holds the offset in memory after the first read or save, so later reads skip the
	 * preferences.
	 */
	private static Integer cachedOffset = null;
	
	public static void saveServerTimeOffset(Context context, int offsetSeconds) {
		SharedPreferences prefs = context.getSharedPreferences("userPrefs",
				Context.MODE_PRIVATE);
		prefs.edit()
			.putInt("pref_servertime_offset", offsetSeconds)
			.commit();
		// The offset is committed synchronously before the cache is updated, so the memory value
		// and the stored value agree.
		cachedOffset = offsetSeconds;
	}

	/**
	 * Check user preferences to determine if our device time is off and this
	 * needs to be compensated.
	 * 
	 * @param context to access the preferences
	 * @return Offset in seconds or {@code 0} if the preference has never
	 * been saved yet.
	 */
	public static int getServerTimeOffset(Context context) {
		if (cachedOffset == null) {
			SharedPreferences prefs = context.getSharedPreferences(
					"userPrefs", Context.MODE_PRIVATE);
			cachedOffset = Integer.valueOf(prefs.getInt(
					"pref_servertime_offset", 0));
		}
		return cachedOffset.intValue();
	}
	
	/**
	 * 
	 * @return The point in time where the server assumes to be.
	 * @param context
	 *            to access the current time offset preference if necessary.
	 */
	public static DateTime serverNow(Context context) {
		int offsetSeconds = getServerTimeOffset(context);
		return DateTime.now().plusSeconds(offsetSeconds);
	}
	
	/**
	 * Persist the current widget mode to preferences.
	 * @param context to access the preferences
	 * @param mode the mode to be saved as user preference.
	 */
	public static void saveWidgetMode(Context context, WidgetMode mode) {
		SharedPreferences prefs = context.getSharedPreferences(
				"pref_widget_mode", Context.MODE_PRIVATE);
		prefs.edit().putString("pref_widget_mode", mode.toString()).commit();
	}
	
	
	/**
	 * Loads the current widget mode from user preferences.
	 * @param context to access the preferences.
	 * @return the currently chosen widget mode.
	 */
	public static WidgetMode loadWidgetMode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"pref_widget_mode", Context.MODE_PRIVATE);
		String modeString = prefs.getString(
				"pref_widget_mode", WidgetMode.monitor.toString());
		// valueOf throws when the stored string is not a WidgetMode name, for example after a
		// constant is renamed.
		return WidgetMode.valueOf(modeString);
	}
}
