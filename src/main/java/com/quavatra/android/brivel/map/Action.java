/*
 * Declares a single callback, run, taking no arguments and returning nothing.
 */
package com.quavatra.android.brivel.map;

public interface Action {

	public abstract void run();

}
