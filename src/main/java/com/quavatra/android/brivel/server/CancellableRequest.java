package com.quavatra.android.brivel.server;

import android.os.AsyncTask;

/**
 * A request that can be cancelled
 */
public interface CancellableRequest {

	/**
	 * ServerRequest calls this only while getStatus is not FINISHED.
	 */
	void cancelRequest();

	AsyncTask.Status getStatus();

}
