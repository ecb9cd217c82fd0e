/*
 * Static logging front end over android.util.Log. Every call is dropped unless the static enabled
 * flag is true, and each message is written under the tag and prefixed with tagPrefix, the tag and
 * a colon.
 */
package com.quavatra.android.brivel.log;

import android.util.Log;

public final class Logger {
	
	/**
	 * Starts false, and no method here sets it, so all four log calls do nothing while it stays
	 * false.
	 */
	private static boolean enabled = false;
	private static String tagPrefix = "";
	
	public static void debug(String tag, String logMessage) {
		if (enabled) {
			Log.d(tag, tagPrefix + tag + ": " + logMessage);
		}
	}
	
	public static void error(String tag, String logMessage, Exception exception) {
		if (enabled) {
			Log.e(tag, tagPrefix + tag + ": " + logMessage, exception);
		}
	}
	
	public static void logError(String tag, String logMessage) {
		if (enabled) {
			Log.e(tag, tagPrefix + tag + ": " + logMessage);
		}
	}
	
	public static void info(String tag, String logMessage) {
		if (enabled) {
			Log.i(tag, tagPrefix + tag + ": " + logMessage);
		}
	}

	public static boolean isEnabled() {
		return enabled;
	}
	
}
