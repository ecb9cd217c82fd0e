/*
 * Turns incoming push messages into status-bar notifications. onHandleIntent reads the extras and
 * message type and passes only regular messages with non-empty extras to showNotification.
 * showNotification needs both a "target" JSON string and a "type" string. A "poi" payload that
 * carries a free box or free bike count becomes a route-problem notification opening the main or
 * login screen. A "taxi" payload becomes a notification opening the taxi price confirmation screen
 * with the parsed ticket notification attached.
 */
package com.quavatra.android.beam.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.TaxiPriceConfirmationActivity;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.entity.json.JsonTarget;
import com.quavatra.android.beam.registration.RegisterLoginActivity;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.brivel.json.smile.TicketNotification;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.Serializable;

public class GcmIntentService extends IntentService {

	public GcmIntentService() {
		// IntentService uses this name for its worker thread and handles one intent at a time on
		// it, so onHandleIntent runs off the main thread.
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				// send errors are ignored
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				// deleted messages are ignored
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				showNotification(extras);
				Logger.info("GcmIntentService", "Received: " + extras.toString());
			}
		}
		// Runs after every branch, including ignored message types and empty extras, so the
		// receiver's wakeful handling of this intent is always completed.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void showNotification(Bundle extras) {
		String json = null;
		if (extras.containsKey("target")) {
			json = extras.getString("target");
		}

		String type = null;
		if (extras.containsKey("type")) {
			type = extras.getString("type");
		}

		// Without both keys nothing is shown, and a type other than "poi" or "taxi" is dropped
		// without a notification.
		if (json != null && type != null) {
			Logger.debug("GcmIntentService", "got json: " + json);

			if (type.equals("poi")) {

				String freeboxes = extras.getString("freeboxes");
				String freebikes = extras.getString("freebikes");

				// With both counts missing no notification is built; with both present the box
				// count wins below.
				if (freebikes != null || freeboxes != null) {

					JsonTarget target = WebserviceConfig.getInstance().getGson().fromJson(json, JsonTarget.class);

					NotificationManager mNotificationManager = (NotificationManager) this
							.getSystemService(Context.NOTIFICATION_SERVICE);

					Intent intent = null;

					// A saved customer opens the main screen, otherwise the registration/login
					// screen opens; both get the same extras.
					if (CustomerPrefs.isCustomerSaved()) {
						intent = new Intent(this, MainActivity.class);
					} else {
						intent = new Intent(this, RegisterLoginActivity.class);
					}

					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("extra_title", target.getTitle());
					// Geometry entry 0 becomes extra_coord_x and entry 1 becomes extra_coord_y, so
					// the list must hold at least two values.
					intent.putExtra("extra_coord_x", (Serializable) target.getGeometry().get(0));
					intent.putExtra("extra_coord_y", (Serializable) target.getGeometry().get(1));

					String message = null;
					if (freeboxes != null) {
						intent.putExtra("extra_type_bike", false);
						message = "Es sind nur noch " + freeboxes + " Boxen frei.";
					} else {
						intent.putExtra("extra_type_bike", true);
						message = "Es sind nur noch " + freebikes + " Citybikes frei.";
					}

					// Request code 0 and notification id 1 are fixed, so each new poi message
					// replaces the previous notification, and FLAG_CANCEL_CURRENT drops the old
					// pending intent with its stale extras.
					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Problem mit der Route").setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentText(message)
							.setAutoCancel(true);
					mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					mBuilder.setContentIntent(contentIntent);

					mNotificationManager.notify(1, mBuilder.build());
				}
			} else if (type.equals("taxi")) {

				TicketNotification notification = WebserviceConfig.getInstance().getGson()
						.fromJson(json, TicketNotification.class);

				NotificationManager mNotificationManager = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Intent intent = new Intent(this, TaxiPriceConfirmationActivity.class);

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("extra_ticket_notification", notification);

				String title = getString(R.string.app_name);
				String message = "Cabline - Auftragsnummer: " + notification.getNotification().getTicketId();

				// The ticket notification id serves as both request code and notification id, so
				// each ticket gets its own notification. For example, ids 42 and 43 show side by
				// side, while a second message for 42 replaces the first and cancels its pending
				// intent.
				PendingIntent contentIntent = PendingIntent.getActivity(this, notification.getNotification().getId().intValue(), intent,
						PendingIntent.FLAG_CANCEL_CURRENT);

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentText(message)
						.setAutoCancel(true);

				mBuilder.setContentIntent(contentIntent);
				mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

				mNotificationManager.notify(notification.getNotification().getId().intValue(), mBuilder.build());

			}

		}
	}

}
