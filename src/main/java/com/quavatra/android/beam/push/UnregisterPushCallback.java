/*
 * Handles the server's reply to a push unregister request. Only an OK message code clears the
 * registeredWithPush flag; any other answer leaves it as it was.
 */
package com.quavatra.android.beam.push;

import android.content.Context;

import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;

final class UnregisterPushCallback extends JsonResponseCallback {

	final Context context;
	
	@SuppressWarnings("rawtypes")
	UnregisterPushCallback(Class responseType, Context context) {
		super(responseType);
		this.context = context;
	}

	@Override
	public void onError(Exception result) {
	}

	@Override
	public void onData(JsonResponseData result, JsonResponseMessage message) {
		EnumResponseMessage type = EnumResponseMessage.fromCode(message
				.getMessageCode());

		if (type == EnumResponseMessage.OK) {
			PushRegistration.setRegisteredWithPush(context, false);
		}
		
	}
}
