package com.quavatra.android.beam.entity.loader;

import com.quavatra.android.brivel.util.ExecutableTask;

import java.util.List;

/**
 * General task that executes a query that is specified in the loader object.
 * 
 */
@SuppressWarnings("rawtypes")
class QueryLoaderTask extends ExecutableTask<Void, Void, List> {
	final AbstractQueryLoader loader;

	/**
	 * Constructor
	 * 
	 * @param loader
	 */
	QueryLoaderTask(AbstractQueryLoader loader) {
		super();
		this.loader = loader;
	}

	/**
	 * The cast to List is unchecked because the task is raw; element types follow whatever the
	 * query returns.
	 */
	@SuppressWarnings("unchecked")
	protected List doInBackground(Void... params) {
		return loadQuery(params);
	}

	/**
	 * Delivers the list to the loader's onLoaded, which may receive null if the query returns
	 * null.
	 */
	protected void onPostExecute(List result) {
		deliverResult(result);
	}

	protected List loadQuery(Void... params) {
		// Runs on the background thread; the query result is cast to List without a check.
		return (List) loader.query.execute();
	}

	protected void deliverResult(List list) {
		loader.onLoaded(list);
	}
}
