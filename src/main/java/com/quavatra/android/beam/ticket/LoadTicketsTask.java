/*
 * Loads the stored customer's tickets off the UI thread and splits them into valid and expired
 * lists using TicketUtil.isValid. It then hands both lists to TicketRootTabFragment for its two
 * tabs, showing the owner's loading indicator before the query and hiding it after the results are
 * delivered.
 */
package com.quavatra.android.beam.ticket;

import android.os.AsyncTask;

import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.enums.TicketValidity;

import java.util.ArrayList;
import java.util.List;

class LoadTicketsTask extends AsyncTask<Void, Void, Void> {

	final TicketRootTabFragment fragment;

	private List<SmileTicket> allTickets;
	private List<SmileTicket> validTickets;
	private List<SmileTicket> expiredTickets;
	
	private String customerId; 

	public LoadTicketsTask(TicketRootTabFragment fragment, String customerId) {
		this.fragment = fragment;
		this.customerId = customerId;
		this.validTickets = new ArrayList<SmileTicket>();
		this.expiredTickets = new ArrayList<SmileTicket>();
	}

	@Override
	protected void onPreExecute() {
		fragment.setLoadingVisible(true);
	}

	@Override
	protected Void doInBackground(Void... params) {
		// With no customer id nothing is queried, allTickets stays null, and onPostExecute only
		// hides the loading indicator.
		if (customerId != null) {
			allTickets = SmileTicket.findByCustomerId(customerId);

			for (SmileTicket ticket : allTickets) {
				if (TicketUtil.isValid(ticket)) {
					validTickets.add(ticket);
				} else {
					expiredTickets.add(ticket);
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Tickets are pushed before loading is hidden because TicketListFragment decides whether
		// to show its empty view only when loading is switched off.
		if (allTickets != null && allTickets.size() > 0) {
			fragment.showTickets(validTickets, TicketValidity.VALID);
			fragment.showTickets(expiredTickets, TicketValidity.EXPIRED);
		}

		fragment.setLoadingVisible(false);
	}

}
