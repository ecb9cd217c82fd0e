/*
 * Handles the server's reply to a push registration. Only a REGISTER_OK message code sets the
 * registeredWithPush flag; other codes and errors leave the flag unchanged.
 */
package com.quavatra.android.beam.push;

import android.content.Context;

import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;

final class RegisterPushCallback extends JsonResponseCallback {

	final Context context;

	@SuppressWarnings("rawtypes")
	RegisterPushCallback(Class responseType, Context context) {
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

		if (type == EnumResponseMessage.REGISTER_OK) {
			PushRegistration.setRegisteredWithPush(context, true);
		}

	}
}
