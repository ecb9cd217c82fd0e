/*
 * Builds the relative server path that registers a push token for a device, URL-encoding the token
 * and device id and fixing the client type to android.
 */
package com.quavatra.android.beam.push;

import android.content.Context;

import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.StringUtils;

public class PushRegisterRequest implements UrlProvider {

	private String deviceId;
	private String token;

	public PushRegisterRequest(String token, String deviceId) {
		this.token = token;
		this.deviceId = deviceId;
	}

	@Override
	public String getJsonRequestUrl(Context context) {
		return "push/register" + "?token=" + StringUtils.urlEncode(token)
				+ "&id=" + StringUtils.urlEncode(deviceId) + "&type=android";

	}
}
