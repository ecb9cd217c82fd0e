/*
 * Reads app facts used in request headers. The version name comes from the package manager and the
 * app name from the FT_APP_NAME manifest meta-data. The client id is a per-installation value kept
 * in a file in the app's files directory. App name and client id are cached in static fields after
 * the first successful read, so later contexts do not change them.
 */
package com.quavatra.android.brivel.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Provides information from the Android Manifest file of the app. Version,
 * app name, etc.
 */
public final class AppInfo {

	/**
	 * Zero-length array used only as the monitor while the client id is created.
	 */
	private static final Object[] lock = new Object[0];
	private static String clientId = null;
	private static String appName;

	private AppInfo() {
	}

	public static String getVersionName(Context context) {
		String version = null;
		try {
			ComponentName comp = new ComponentName(context, AppInfo.class);
			// The component's package name is the context's own package.
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NullPointerException e) {
		}
		// Null if the package is not found or the context is null.
		return version;
	}

	public static String getAppName(Context context) {
		if (appName == null) {
			PackageManager pm = context.getPackageManager();
			try {
				ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

				String value = null;
				if (ai.metaData != null) {
					value = ai.metaData.getString("FT_APP_NAME");
				}
				if (value == null) {
					// A missing entry throws a RuntimeException instead of returning null, so
					// callers such as request building fail outright.
					throw new RuntimeException("FT_APP_NAME not found in manifest");
				}

				appName = value.trim();

			} catch (PackageManager.NameNotFoundException e) {
				throw new RuntimeException("FT_APP_NAME not found in manifest", e);
			}
		}
		return appName;
	}

	/**
	 * Returns a random id that is created once per installation and stored in the app's files.
	 */
	public static String getClientId(Context context) {
		if (clientId == null) {
			// The unlocked check lets two threads both enter. The second one finds the file
			// already written and only reads it.
			synchronized (lock) {
				File installation = new File(context.getFilesDir(), "BRIVEL_INSTALLATION");
				try {
					if (!installation.exists()) {
						writeInstallationId(installation);
					}
					// The file content is returned as is; when written here, it is a 36-character
					// UUID string. Any failure is rethrown as a RuntimeException.
					clientId = readFile(installation);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return clientId;
	}

	private static String readFile(File file) throws IOException {
		RandomAccessFile f = new RandomAccessFile(file, "r");
		int len = (int) f.length();
		byte[] bytes = new byte[len];
		f.readFully(bytes);
		f.close();
		// Decodes with the platform default charset, matching getBytes in writeInstallationId.
		return new String(bytes);
	}

	private static void writeInstallationId(File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}

}
