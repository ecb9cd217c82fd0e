/*
 * Builds OkHttp requests for a JSON web service and runs each one through a ServerRequestTask,
 * which starts in the background as soon as it is constructed. postJson or get builds the request
 * with buildRequest. The task then calls back into executeRequest on a worker thread and hands the
 * result to the JsonCallback. The URL is a base URL plus the UrlProvider path, and default headers
 * describe the app and device. The cancelled flag is shared with the task: cancelRequest sets it,
 * and executeRequest checks it before and after the HTTP call.
 */
package com.quavatra.android.brivel.server;

import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonCallback;
import com.quavatra.android.brivel.source.SourceType;
import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.AppInfo;
import com.quavatra.android.brivel.util.DisplayUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ServerRequest {

	/**
	 * Extra headers from addHeader, null until the first one is added. A repeated name replaces
	 * its earlier value.
	 */
	protected HashMap<String, String> headers;
	protected Context context;
	/**
	 * Set by ServerRequestTask.cancelRequest and never cleared here. Once it is set, every later
	 * executeRequest on this instance returns null at once.
	 */
	protected boolean cancelled;
	/**
	 * Most recently started task; cancel only acts on this one.
	 */
	protected CancellableRequest task;
	/**
	 * Cached User-Agent, built on the first buildUserAgent call and reused after that.
	 */
	protected String userAgent;
	/**
	 * When null, the base URL of the shared WebserviceConfig is used instead.
	 */
	protected String baseUrl;
	protected UrlProvider urlProvider;
	protected CacheControl cacheControl;

	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

	public ServerRequest(Context context, UrlProvider urlProvider) {
		if (context == null) {
			Logger.logError("JsonServerReuquest", "Context is null. ServerRequest will not execute");
		}
		this.context = context;
		this.urlProvider = urlProvider;
	}

	/**
	 * Invokes HTTP POST
	 *
	 * @param onResponse callback
	 * @param bodyJson   the json body that will be posted
	 */
	public void postJson(JsonCallback onResponse, String bodyJson) {
		RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, bodyJson);
		// If buildRequest returned null for lack of a context, the task reports the error to
		// onResponse instead of running.
		task = new ServerRequestTask(this, buildRequest("POST", body), onResponse);
	}

	/**
	 * Invokes HTTP GET
	 *
	 * @param onResponse callback
	 */
	public void get(JsonCallback onResponse) {
		task = new ServerRequestTask(this, buildRequest("GET", null), onResponse);
	}

	/**
	 * Cancels the HTTP request
	 */
	public void cancel() {
		// A finished task is left alone. A pending or running one gets the cancelled flag set and
		// its network call cancelled.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancelRequest();
		}
	}

	/**
	 * Adds a header to this request.
	 * @param name the header name
	 * @param val the header value
	 */
	public void addHeader(String name, String val) {
		if (headers == null) {
			headers = new HashMap<String, String>();
		}

		headers.put(name, val);
	}

	/**
	 * Sets Cache-Control to control caching behaviour of this request
	 *
	 * @param cacheControl the cache control applied to the request
	 */
	public void setCacheControl(CacheControl cacheControl) {
		this.cacheControl = cacheControl;
	}

	protected Request buildRequest(String verb, RequestBody requestBody) {

		// A null result makes ServerRequestTask report an error to the callback rather than start.
		if (context == null) {
			Logger.logError("JsonServerReuquest", "No context. Can not build request.");
			return null;
		}

		Request.Builder request = new Request.Builder();

		request.method(verb, requestBody);

		if (cacheControl != null) {
			request.cacheControl(cacheControl);
		}

		StringBuilder url = new StringBuilder();

		if (baseUrl != null) {
			url.append(baseUrl);
		} else {
			url.append(WebserviceConfig.getInstance().getBaseUrl());
		}

		String requestUrl = urlProvider.getJsonRequestUrl(context);

		// Example in test mode: base B and path items?id=3 give B/items?id=3&test=true, while a
		// path without ? gets ?test=true. The slash is added even if the path already starts with
		// one.
		url.append("/").append(requestUrl);
		if (WebserviceConfig.getInstance().testMode) {
			if (requestUrl.contains("?")) {
				url.append("&");
			} else {
				url.append("?");
			}
			url.append("test=true");
		}

		request.url(url.toString());

		request.addHeader("Accept", "application/json");

		try {
			request.addHeader("appVersion", AppInfo.getVersionName(context));
			request.addHeader("appName", AppInfo.getAppName(context));
			request.addHeader("clientId", AppInfo.getClientId(context));
			request.addHeader("User-Agent", buildUserAgent());


			if (WebserviceConfig.getInstance().getLanguage2() != null) {
				// The value is the language code followed by a semicolon, for example de;.
				request.addHeader("Accept-Language", WebserviceConfig.getInstance().getLanguage2() + ";");
			}

			// Custom headers are added after the defaults with addHeader, which appends. A custom
			// Accept or User-Agent therefore adds a second value rather than replacing the first.
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					request.addHeader(entry.getKey(), entry.getValue());
				}
			}
		} catch (IllegalArgumentException e) {
			// A rejected header skips every header after it in the try block, but the request is
			// still built and returned.
			Logger.error("JsonServerReuquest", "illegal addHeader argument", e);
		}

		return request.build();
	}

	/**
	 * Example result: app Maps, empty host code, version 2.1, release 9, density 2.0 and a
	 * 1080x1920 screen give Maps_/2.1 (Android; 9; Scale/2.0; Size/1080/1920;).
	 */
	protected String buildUserAgent() {

		if (userAgent != null) {
			return userAgent;
		}

		StringBuilder userAgent = new StringBuilder();

		userAgent.append(AppInfo.getAppName(context)).append("_").append(WebserviceConfig.getInstance().getHostCode());
		userAgent.append("/").append(AppInfo.getVersionName(context));

		userAgent.append(" (Android; ");
		try {
			userAgent.append(Build.VERSION.RELEASE).append("; ");
		} catch (Exception e) {
			userAgent.append("0; ");
		}
		try {
			userAgent.append("Scale/").append(DisplayUtils.getDensity(context)).append(";");
			Point size = DisplayUtils.getScreenSize(context);
			userAgent.append(" Size/").append(size.x).append("/").append(size.y).append(";");
		} catch (Exception e) {
			// If the density or size lookup throws, whatever was already appended stays, and the
			// closing parenthesis is still added.
			Logger.logError("JsonServerReuquest", "can not set UserAgent display properties");
		}
		userAgent.append(")");

		this.userAgent = userAgent.toString();
		return this.userAgent;
	}

	/**
	 * Runs on the task's worker thread. Returns the body text for status 200 and an Exception for
	 * any other status or failure. Returns null when cancelled, for a 200 without a body, or for a
	 * SocketException whose message is Socket closed.
	 */
	protected Object executeRequest(Request request, JsonCallback callback) {

		if (isCancelled()) {
			return null;
		}

		Object ret = null;
		Call call = null;
		Response rsp;
		Logger.debug("JsonServerReuquest", String.format("---> HTTP %s %s", request.method(), request.httpUrl()));

		try {

			if (Logger.isEnabled()) {
				for (String name : request.headers().names()) {
					for (String value : request.headers(name)) {
						Logger.debug("JsonServerReuquest", "Request Header: " + name + " - " + value);
					}

				}
			}

			call = WebserviceConfig.getInstance().getHttpClient().newCall(request);
			long start = System.nanoTime();
			rsp = call.execute();
			long durationMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
			SourceType source = null;
			// If both a network and a cache response exist, network is reported.
			if (rsp.networkResponse() != null) {
				source = SourceType.network;
			} else if (rsp.cacheResponse() != null) {
				source = SourceType.cache;
			}
			if (source != null) {
				// onSourceSelected is called here on the worker thread, not the UI thread.
				callback.onSourceSelected(source);
			}
			Logger.debug("JsonServerReuquest", String.format("<--- HTTP %s %s (%sms%s)", rsp.code(), request.url(), durationMs, source != null ? "/" + source.toString() : ""));

			if (Logger.isEnabled()) {
				for (String name : rsp.headers().names()) {
					for (String value : rsp.headers(name)) {
						Logger.debug("JsonServerReuquest", "Response Header: " + name + " - " + value);
					}
				}
			}

			int code = rsp.code();
			ResponseBody body = rsp.body();

			if (!isCancelled()) {

				// Only exactly 200 counts as success, so 204 or any other 2xx becomes an error.
				if (body != null && code == 200) {
					ret = body.string();
				} else if (code != 200) {
					Logger.logError("JsonServerReuquest", "Error " + code + " while retrieving " + request.urlString());
					ret = new Exception("Server returned status code " + code);
				}
			}
			// string() has already read the body, so only unread bodies are closed here, including
			// when the request was cancelled after the response arrived.
			if (body != null && !(ret instanceof String)) {
				body.close();
			}

		} catch (SocketTimeoutException e) {
			ret = e;
			Logger.error("JsonServerReuquest", "SocketTimeoutException error while retrieving " + request.urlString(), e);
		} catch (SocketException e) {
			ret = e;
			// A Socket closed message yields null instead of an error and is not logged.
			if (!e.getMessage().equals("Socket closed")) {
				Logger.error("JsonServerReuquest", "SocketException error while retrieving " + request.urlString(), e);
			} else {
				ret = null;
			}

		} catch (IOException e) {
			ret = e;
			Logger.error("JsonServerReuquest", "I/O error while retrieving " + request.urlString(), e);
		} catch (IllegalStateException e) {
			// An IllegalStateException here is logged as a bad URL.
			ret = e;
			Logger.logError("JsonServerReuquest", "Incorrect URL: " + request.urlString());
		} catch (Exception e) {
			ret = e;
			Logger.error("JsonServerReuquest", "Error while retrieving " + request.urlString(), e);
		}

		return ret;
	}

	private boolean isCancelled() {
		return cancelled;
	}

}
