package com.quavatra.android.beam.entity.loader;

import com.activeandroid.query.From;
import com.quavatra.android.beam.entity.BaseEntity;

import java.util.List;

/**
 * Subclasses supply the result type and handle the list in onLoaded; the query itself is given
 * once at construction.
 */
public abstract class AbstractQueryLoader<T extends BaseEntity> {
	From query;

	/**
	 * The constructor
	 * 
	 * @param from
	 */
	public AbstractQueryLoader(From from) {
		query = from;
	}

	/**
	 * Runs the query in the background and passes the result to onLoaded.
	 */
	public void execute() {
		// A new task is made per call, so execute can be called again to rerun the same query.
		QueryLoaderTask loader = new QueryLoaderTask(this);
		loader.execute();
	}

	/**
	 * Called when the loading finished.
	 * 
	 * @param list
	 */
	public abstract void onLoaded(List<T> list);
}
