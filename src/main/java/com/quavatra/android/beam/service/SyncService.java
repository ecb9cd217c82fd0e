/*
 * Foreground service that syncs the stored customer's data with the server as a chain of steps.
 * Each start resets the flags, shows a progress notification and, when a customer is stored,
 * cancels the current request and deletes old stored trips; the cleanup task then requests forms,
 * whose handler requests tickets, whose handler requests active routes. Each step moves on even
 * after a failed request, and the chain ends through stopSync, which tells the listeners once and
 * stops the service.
 */
package com.quavatra.android.beam.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.android.brivel.util.StringUtils;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;
import com.quavatra.brivel.json.smile.Customer;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class SyncService extends Service {
	/**
	 * Set by stopSync so listeners hear onSyncStopped only once per start.
	 */
	static boolean finished = false;
	static boolean running = false;

	/**
	 * The request of the current step, replaced by each step so a restart can cancel it.
	 */
	private ServerRequest request;

	List<SyncListener> listeners = new ArrayList<SyncListener>();

	private SyncBinder binder = new SyncBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("SyncService", "onStartCommand()");

		SyncService.finished = false;
		SyncService.running = false;
		this.startSync();

		// Asks the system to restart the service with the same intent if it is killed before
		// stopping itself.
		return Service.START_REDELIVER_INTENT;
	}

	private void startSync() {
		// After onStartCommand this flag is false, so a start shows the notification and begins
		// the sync.
		if (!SyncService.finished) {
			this.showSyncNotification();
			this.loadCustomerAndSync();
		} else {
			this.stopSelf();
		}
	}

	private void loadCustomerAndSync() {
		Customer customer = CustomerPrefs.getCustomer(this);

		if (customer != null) {
			if (this.request != null) {
				this.request.cancel();
			}

			this.deleteOldTrips(customer);
		} else {
			// Without a stored customer there is nothing to sync, so the chain ends at once.
			this.stopSync();
		}
	}

	private void deleteOldTrips(Customer customer) {
		new TripCleanupTask(this, customer).execute();
	}

	final void requestForms(Customer customer) {
		this.request = new ServerRequest(this, new FixedUrlProvider("allforms",
				"allforms"));
		this.request.get(new CardsResponseHandler(this, JsonResponseRoot.class,
				customer));
	}

	final void requestTickets(Customer customer) {
		// The query carries the URL-encoded customer id, password and last sync timestamp.
		this.request = new ServerRequest(this, new FixedUrlProvider(String
				.format("ticketsSince?id=%1$s&pwd=%2$s&date=%3$s",
						StringUtils.urlEncode(customer.getId()),
						StringUtils.urlEncode(customer.getPwd()),
						StringUtils.urlEncode(CustomerPrefs.getLastSyncTimestamp(this))), ""));

		this.request.get(new TicketsResponseHandler(this,
				JsonResponseRoot.class, customer));
	}

	final void requestActiveRoutes(Customer customer,
			List<JsonResponseTicket> tickets) {
		// A null list, as passed after a failed or non-OK ticket request, or an empty one ends the
		// sync here.
		if (tickets != null && tickets.size() > 0) {
			ArrayList routes = new ArrayList();
			this.request = new ServerRequest(this, new FixedUrlProvider(String
					.format("activeRoutes?id=%1$s&pwd=%2$s", StringUtils
							.urlEncode(customer.getId()), StringUtils
							.urlEncode(customer.getPwd())), ""));

			this.request.get(new RouteSyncHandler(this, JsonResponseRoot.class, tickets,
					routes, customer));
		} else {
			this.stopSync();
		}
	}

	protected void stopSync() {
		if (!SyncService.finished) {
			SyncService.finished = true;

			if (this.listeners != null) {
				// If the list changes during the loop, the error is logged and the remaining
				// listeners are not told.
				try {
					for (SyncListener l : this.listeners) {
						if (l != null) {
							l.onSyncStopped();
						}
					}
				} catch (ConcurrentModificationException e) {
					Logger.error("SyncService", "error while notifiying listeners", e);
				}
			}
		}
		Logger.debug("SyncService", "stopping self");

		this.stopSelf();
	}

	private void showSyncNotification() {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.ft_smile_service_indicator)
				.setContentTitle(
						this.getString(R.string.ft_smile_sync_notification_title))
				.setContentText(
						this.getString(R.string.ft_smile_sync_notification_msg));

		// Indeterminate progress bar; tapping the notification opens MainActivity on top of its
		// parent stack.
		builder.setProgress(0, 0, true);
		Intent targetIntent = new Intent(this, MainActivity.class);
		TaskStackBuilder tsb = TaskStackBuilder.create(this);
		tsb.addParentStack(MainActivity.class);
		tsb.addNextIntent(targetIntent);
		PendingIntent resultPI = tsb.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(resultPI);

		this.startForeground(178852, builder.build());
	}
}
