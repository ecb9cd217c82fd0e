/*
 * Links the sync service binding to TicketRootTabFragment. On connect it stores the binder, marks
 * the owner as bound and registers the owner for sync callbacks. If the binder reports that sync
 * has already finished or failed, tickets load at once instead of waiting for onSyncStopped. On
 * disconnect both fields are cleared.
 */
package com.quavatra.android.beam.ticket;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quavatra.android.beam.service.SyncAlreadyFinishedException;
import com.quavatra.android.beam.service.SyncBinder;
import com.quavatra.android.beam.service.SyncErrorException;
import com.quavatra.android.brivel.log.Logger;

class TicketRootServiceConnection implements ServiceConnection {

	final TicketRootTabFragment owner;
	
	TicketRootServiceConnection(TicketRootTabFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.bound = false;
		owner.syncBinder = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.syncBinder = (SyncBinder) service;
		owner.bound = true;
		try {
			owner.syncBinder.addListener(owner);
		} catch (SyncAlreadyFinishedException ex) {
			Logger.debug("TicketRootFragment", "SyncService already finished");
			owner.loadTickets();
		} catch (SyncErrorException ex) {
			Logger.debug("TicketRootFragment", "SyncService reports error");
			owner.loadTickets();
		}
	}

}
