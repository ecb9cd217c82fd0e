/*
 * Holds the shared settings for web service calls: one OkHttp client with its timeouts, the URL
 * parts, a test-mode flag and a lazily built Gson. getInstance creates a default config on first
 * use, and setInstance swaps in a custom one. Both paths copy the config's connect and read
 * timeouts onto its client through applyTimeouts. Timeouts changed later take effect only when the
 * config is set again.
 */
package com.quavatra.android.brivel.server;

import com.squareup.okhttp.OkHttpClient;
import com.quavatra.android.brivel.jsonrequest.typeadapter.DateTimeAdapter;
import com.quavatra.android.brivel.jsonrequest.typeadapter.JsonGeometryAdapter;
import com.quavatra.brivel.json.feature.JsonGeometry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class WebserviceConfig {

	protected OkHttpClient httpClient;

	protected int connectTimeout;
	protected int readTimeout;

	protected boolean enabled = false;
	protected String endpoint;
	protected String protocol;
	protected String host;
	protected boolean testMode;

	private static WebserviceConfig instance;

	protected Gson gson;

	protected WebserviceConfig() {
		httpClient = new OkHttpClient();
		// Timeouts are in milliseconds, so 50000 is 50 seconds.
		connectTimeout = 50000;
		readTimeout = 50000;
		protocol = "http";
	}

	public static WebserviceConfig getInstance() {
		if (instance == null) {
			instance = createDefault();
		}

		return instance;
	}

	private static WebserviceConfig createDefault() {
		WebserviceConfig config = new WebserviceConfig();
		config.host = "";
		config.endpoint = "webservice.quavatra.com/1.4/webservice.ft";
		config.protocol = "http";
		config.readTimeout = 50000;
		config.connectTimeout = 50000;
		if (config.httpClient == null) {
			config.httpClient = new OkHttpClient();
		}

		applyTimeouts(config);
		return config;
	}

	public static void setInstance(WebserviceConfig instance) {
		// Throws IllegalArgumentException, before the instance is replaced, if the config has no
		// client.
		applyTimeouts(instance);
		WebserviceConfig.instance = instance;
	}

	private static void applyTimeouts(WebserviceConfig config) {

		if (config.httpClient == null) {
			throw new IllegalArgumentException("client is not set in WebserviceConfig!");
		}

		config.httpClient.setConnectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS);
		config.httpClient.setReadTimeout(config.readTimeout, TimeUnit.MILLISECONDS);
	}

	public final String getBaseUrl() {
		return buildUrl(false);
	}

	public final String buildUrl(boolean http) {
		StringBuilder url = new StringBuilder();

		url.append(http ? "http" : getProtocol()).append("://").append(host).append(endpoint);

		return url.toString();
	}

	public final String getProtocol() {
		return protocol;
	}

	public final String getDateFormat() {
		return "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
	}

	public String getLanguage2() {
		return Locale.getDefault().getLanguage();
	}

	public final Gson getGson() {
		// Built on the first call and cached, with the date format and the geometry and DateTime
		// adapters registered.
		if (gson == null) {
			GsonBuilder builder = new GsonBuilder();
			builder.setDateFormat(getDateFormat());
			builder.registerTypeAdapter(JsonGeometry.class, new JsonGeometryAdapter());
			builder.registerTypeAdapter(DateTime.class, new DateTimeAdapter());
			gson = builder.create();
		}

		return gson;
	}

	public final OkHttpClient getHttpClient() {
		return httpClient;
	}

	public final String getHostCode() {
		// Strips dots and hyphens and upper-cases the rest, so api.my-host. gives APIMYHOST. The
		// default empty host gives an empty code.
		return host.replace(".", "").replace("-", "").toUpperCase();
	}

}
