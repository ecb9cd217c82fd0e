/*
 * Keeps push registration state in a private preferences file named after this class and tells the
 * server about it. register checks Play services first. With no usable stored id it starts a
 * background GCM registration. Otherwise it resends the stored id when the registeredWithPush flag
 * is set, or asks the server to unregister when the flag is not set. A stored id counts only for
 * the app version it was saved under, and the flag changes only in the register and unregister
 * callbacks once the server answers.
 */
package com.quavatra.android.beam.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class PushRegistration {
	private static AtomicInteger requestCounter = new AtomicInteger();

	public static void register(final Context context, String sender) {
		if (isPlayServicesAvailable(context)) {
			// An empty string means either nothing was stored or the id belongs to another app
			// version; both cases lead to a fresh GCM registration.
			String registrationId = getRegistrationId(context);
			if (registrationId.isEmpty()) {
				Logger.debug("CDMRegisterUtil", "device not yet registerd with GCM, registering...");
				// Here and in the next branch, sender is passed on as the device id sent with the
				// server registration.
				registerWithGcm(context, sender);
			} else if (isRegisteredWithPush(context)) {
				sendRegistrationToServer(context, registrationId, sender);
			} else if (!isRegisteredWithPush(context)) {
				PushRegistration.unregister(context);
			}

			if (Logger.isEnabled()) {
				if (!registrationId.isEmpty()) {
					Logger.debug("CDMRegisterUtil", "device regid: " + registrationId);
				}
			}

		} else {
			Logger.info("CDMRegisterUtil", "No valid Google Play Services APK found.");
		}
	}

	private static boolean isPlayServicesAvailable(final Context c) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(c);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// For a user-recoverable error the context is cast to Activity to show the Play
				// services dialog with request code 9000, so callers must pass an Activity; the
				// method still returns false.
				GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) c, 9000).show();
			} else {
				Logger.info("CDMRegisterUtil", "This device is not supported.");
			}
			return false;
		}
		return true;
	}

	public static String getRegistrationId(final Context c) {
		final SharedPreferences p = getPreferences(c);
		String registrationId = p.getString("registration_id", "");

		if (registrationId.isEmpty()) {
			Logger.info("CDMRegisterUtil", "Registration not found.");
			return "";
		}

		// a registration stored by another app version is not used
		final int registeredVersion = p.getInt("appVersion", Integer.MIN_VALUE);
		final int currentVersion = getAppVersion(c);
		if (registeredVersion != currentVersion) {
			Logger.info("CDMRegisterUtil", "App version changed.");
			return "";
		}
		return registrationId;
	}

	private static SharedPreferences getPreferences(final Context c) {
		return c.getSharedPreferences(PushRegistration.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	private static int getAppVersion(final Context c) {
		try {
			final PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is for the app's own package; the checked exception is rethrown unchecked
			// so callers need no handling.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private static void registerWithGcm(Context context, String deviceId) {
		// Runs asynchronously, so register returns before the id is stored or sent to the server.
		new RegisterGcmTask(context, deviceId).execute();
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param c
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	static void storeRegistrationId(final Context c, final String regId) {
		final SharedPreferences p = getPreferences(c);
		final int appVersion = getAppVersion(c);
		Logger.info("CDMRegisterUtil", "Saving regId on app version " + appVersion);
		final SharedPreferences.Editor editor = p.edit();
		// The id and the version are written in the same commit, so getRegistrationId always
		// compares an id against the version it was saved with.
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}

	static void sendRegistrationToServer(final Context context, String token, String deviceId) {
		PushRegisterRequest request = new PushRegisterRequest(token, deviceId);
		// Only sends the request; the flag is set later, in RegisterPushCallback, when the server
		// answers REGISTER_OK.
		new ServerRequest(context, request).get(new RegisterPushCallback(JsonResponseRoot.class, context));
	}
	
	public static void unregister(Context context) {
		FixedUrlProvider urlProvider = new FixedUrlProvider("push/unregister",
		"unregisterPush");
		// The unregister call carries no token or device id; the flag is cleared only when
		// UnregisterPushCallback sees an OK code.
		new ServerRequest(context, urlProvider).get(new UnregisterPushCallback(JsonResponseRoot.class, context));
	}
	
	public static void setRegisteredWithPush(final Context context, boolean registered) {
		final SharedPreferences p = getPreferences(context);
		final SharedPreferences.Editor editor = p.edit();
		editor.putBoolean("registeredWithPush", registered);
		editor.commit();
	}
	
	public static boolean isRegisteredWithPush(Context context) {
		final SharedPreferences p = getPreferences(context);
		// Defaults to false when never written, so a fresh install counts as not registered with
		// the server.
		return p.getBoolean("registeredWithPush", false);
	}

}
