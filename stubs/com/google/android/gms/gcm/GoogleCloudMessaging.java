// Stand-in for Google Play services' GoogleCloudMessaging: written from this app's callers
// (RegisterGcmTask, GcmIntentService). There is no GCM server here: register() hands back a registration
// id made on this device for the app and sender (kept until the app's data is cleared), and
// deliverMessage() is the server side's way in: it sends the message to the app's GCM receiver with the
// broadcast the real service uses, so it reaches GcmBroadcastReceiver and GcmIntentService.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_MESSAGE_TYPE = "message_type";

	private static final String PREFS = "com.google.android.gms.gcm.stand-in";

	private static GoogleCloudMessaging instance;

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new GoogleCloudMessaging(app != null ? app : context);
		}
		return instance;
	}

	/** The registration id of this app for these senders; the same id comes back on every call. */
	public String register(String... senderIds) throws IOException {
		// Returns at once, and a failed prefs write is its only IOException; the real register
		// blocks on the network and can fail there.
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		String[] sorted = senderIds.clone();
		Arrays.sort(sorted);
		String key = "regid:" + context.getPackageName() + ":" + join(sorted);
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		synchronized (GoogleCloudMessaging.class) {
			String id = prefs.getString(key, null);
			if (id == null) {
				id = "APA91" + UUID.randomUUID().toString().replace("-", "");
				if (!prefs.edit().putString(key, id).commit()) {
					throw new IOException("SERVICE_NOT_AVAILABLE");
				}
			}
			return id;
		}
	}

	/**
	 * The type of a GCM broadcast: the message_type extra, or MESSAGE_TYPE_MESSAGE for a plain message;
	 * null for an Intent that is no GCM broadcast.
	 */
	public String getMessageType(Intent intent) {
		if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
			return null;
		}
		String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}

	/**
	 * Delivers a downstream message (its data as extras) to the app's receiver for
	 * com.google.android.c2dm.intent.RECEIVE, as the GCM service does.
	 */
	public static void deliverMessage(Context context, Bundle data) {
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtras(data);
		context.sendBroadcast(intent);
	}

	private static String join(String[] parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(part);
		}
		return sb.toString();
	}
}
