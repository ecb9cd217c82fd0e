/*
 * Cancels, on a thread started by ServerRequestTask.cancelRequest, the shared OkHttp client's
 * calls matching the task's request. Any failure is only logged.
 */
package com.quavatra.android.brivel.server;

import com.quavatra.android.brivel.log.Logger;

class CancelRunnable implements Runnable {
	final ServerRequestTask task;

	CancelRunnable(ServerRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			// cancels the HTTP calls tagged with the request
			WebserviceConfig.getInstance().getHttpClient().cancel((Object) task.request);
		} catch (Exception e) {
			Logger.logError("JsonServerReuquest", "could not cancel http request");
		}
	}
}
