package com.quavatra.android.brivel.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Convenience class that allows execution of multiple AsyncTasks in parallel for all API levels.
 * 
 */
public abstract class ExecutableTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/**
	 * Executes the AsyncTask with the given parameters on the appropriate thread pool.
	 * 
	 * @param params
	 *            parameters to be used in doInBackground
	 * @return self
	 */
	public ExecutableTask<Params, Progress, Result> start2(Params... params) {
		executeCompat(params);
		return this;
	}

	/**
	 * A method that takes advantage of {@link AsyncTask#THREAD_POOL_EXECUTOR} if available
	 * 
	 * Invokes the normal {@link AsyncTask#execute(Object[])} on API levels < {@link Build.VERSION_CODES#HONEYCOMB}
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void executeCompat(Params... params) {
		// From Honeycomb on, execute() runs tasks one at a time. The shared thread pool lets
		// several tasks run in parallel, as execute() already did on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}
}
