/*
 * Binder that lets clients add or remove a SyncListener on the service's listener list. Adding
 * throws SyncErrorException while SyncService.running is set, and otherwise throws
 * SyncAlreadyFinishedException once it is finished.
 */
package com.quavatra.android.beam.service;

import android.os.Binder;

public class SyncBinder extends Binder {

	final SyncService service;
	
	public SyncBinder(SyncService service) {
		this.service = service;
	}
	
	public void addListener(SyncListener listener) {
		if (SyncService.running) {
			throw new SyncErrorException();
		}
		if (SyncService.finished) {
			throw new SyncAlreadyFinishedException();
		}
		service.listeners.add(listener);
	}
	
	public void removeListener(SyncListener listener) {
		service.listeners.remove(listener);
	}
}
