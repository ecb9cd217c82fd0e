/*
 * Runs one ServerRequest call as an AsyncTask on the thread pool, starting it from its own
 * constructor. onStart fires before the background work, and executeRequest runs on the worker
 * thread. onPostExecute sends a String to parseResponse and anything else to onError and onFinish.
 */
package com.quavatra.android.brivel.server;

import com.squareup.okhttp.Request;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonCallback;
import com.quavatra.android.brivel.util.ExecutableTask;

public class ServerRequestTask extends ExecutableTask<Void, Void, Object> implements CancellableRequest {

	protected Request request;
	final ServerRequest owner;
	protected JsonCallback callback;

	public ServerRequestTask(ServerRequest owner, Request request, JsonCallback callback) {
		super();
		this.owner = owner;
		// Without a request the task never starts, but the callback still gets onError and
		// onFinish.
		if (request == null) {
			IllegalArgumentException exception = new IllegalArgumentException("Request is null. Maybe the context has expired since creation of this instance");
			Logger.error("JsonServerReuquest", "Request is null. Not executing ServerRequest! Maybe the context has expired since creation of this instance", exception);

			if (callback != null) {
				try {
					callback.onError(exception);
					callback.onFinish();
				} catch (Exception e) {
					Logger.error("JsonServerReuquest", "additionally the handler threw an exception", e);
				}
			}
		} else {
			this.request = request;
			this.callback = callback;
			// The fields are set before start2 because the task may run as soon as it is started.
			start2();
		}
	}

	@Override
	protected Object doInBackground(Void... voids) {
		return runRequest(voids);
	}

	protected Object runRequest(Void... voids) {
		return owner.executeRequest(request, callback);
	}

	@Override
	protected void onPreExecute() {
		callback.onStart();
	}

	@Override
	public void cancelRequest() {
		Logger.debug("JsonServerReuquest", "ServerRequest has been canceled: " + request.urlString());
		owner.cancelled = true;
		cancel(true);
		// onFinish is called here because a cancelled AsyncTask does not run onPostExecute.
		callback.onFinish();

		// The HTTP client cancellation runs in CancelRunnable on a new thread, so the caller does
		// not wait for it.
		new Thread(new CancelRunnable(this)).start();
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof String) {
			callback.parseResponse((String) result);
		} else {
			callback.onError((Exception) result);
			callback.onFinish();
		}
	}

}
