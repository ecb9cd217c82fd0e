/*
 * Listener type that clients register through SyncBinder to receive onSyncStopped.
 */
package com.quavatra.android.beam.service;

public interface SyncListener {
	
	void onSyncStopped();
}
