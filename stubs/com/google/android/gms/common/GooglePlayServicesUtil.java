// Stand-in for Google Play services' GooglePlayServicesUtil: written from this app's callers
// (RegisterLoginActivity, PushRegistration). The services this app needs (fused location, maps, GCM)
// are the stand-ins shipped next to this class, so they are always present: the check answers SUCCESS.
// The error helpers work on any code they are given.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** Codes the user can fix by installing, updating or enabling Google Play services. */
	public static boolean isUserRecoverableError(int errorCode) {
		switch (errorCode) {
			case ConnectionResult.SERVICE_MISSING:
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			case ConnectionResult.SERVICE_DISABLED:
			case ConnectionResult.SERVICE_INVALID:
				return true;
			default:
				return false;
		}
	}

	/** A dialog that explains the error; null for SUCCESS, as there is nothing to show. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (errorCode == ConnectionResult.SUCCESS) {
			return null;
		}
		String message;
		switch (errorCode) {
			case ConnectionResult.SERVICE_MISSING:
				message = "This app needs Google Play services, which is missing on this device.";
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				message = "This app needs a newer version of Google Play services.";
				break;
			case ConnectionResult.SERVICE_DISABLED:
				message = "This app needs Google Play services, which is disabled.";
				break;
			default:
				message = "Google Play services error " + errorCode + ".";
				break;
		}
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
