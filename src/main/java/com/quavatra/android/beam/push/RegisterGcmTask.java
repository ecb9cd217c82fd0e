/*
 * Registers the device with GCM on a background thread, then sends the new id to the server and
 * stores it locally. The resulting status text is logged on the main thread.
 */
package com.quavatra.android.beam.push;

import android.content.Context;
import android.os.AsyncTask;

import com.quavatra.android.brivel.log.Logger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class RegisterGcmTask extends AsyncTask<Void, Integer, String> {

	final Context context;
	final String deviceId;

	RegisterGcmTask(Context context, String deviceId) {
		this.context = context;
		this.deviceId = deviceId;
	}

	@Override
	protected String doInBackground(Void... params) {
		return registerInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		logResult(result);
	}

	protected String registerInBackground(Void... params) {
		String msg = "";
		try {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
			// register blocks on the network, which is why it runs from doInBackground. An
			// IOException leaves nothing sent or stored, so the next register call tries again.
			String registrationId = gcm.register("YOUR_GCM_SENDER_ID");
			msg = "Device registered, registration ID=" + registrationId;

			PushRegistration.sendRegistrationToServer(context, registrationId, deviceId);

			// The id is stored once the server request has been started, not after the server
			// succeeds; the server outcome is tracked separately by the registeredWithPush flag.
			PushRegistration.storeRegistrationId(context, registrationId);

		} catch (IOException ex) {
			msg = "Error :" + ex.getMessage();
		}
		return msg;
	}

	protected void logResult(String result) {
		Logger.debug("CDMRegisterUtil", result + "\n");
	}

}
