/*
 * An unchecked exception that stores a Bundle key and builds its message from that key each time
 * getMessage is called.
 */
package com.quavatra.android.brivel.exception;

public class InvalidBundleException extends RuntimeException {
	
	private String bundleKey;
	
	public InvalidBundleException(String bundleKey) {
		this.bundleKey = bundleKey;
	}
	
	@Override
	public String getMessage() {
		return "invalid Bundle supplied for " + bundleKey;
	}
}
