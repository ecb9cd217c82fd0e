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

	/** A dialog that names the error; the check above never gives one, so the app only compiles against it. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		// Builds a dialog even for SUCCESS, where Play services gives null.
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage("Google Play services error " + errorCode + ".")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
