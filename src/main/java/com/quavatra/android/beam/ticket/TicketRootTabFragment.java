/*
 * Hosts the valid and expired ticket tabs and fills them once background sync is done. onStart
 * binds SyncService and shows loading, and the connection then registers this fragment as a
 * listener. Either onSyncStopped or an immediate finished or error report calls loadTickets, which
 * unbinds and starts LoadTicketsTask. The task's results come back through showTickets and
 * setLoadingVisible, and onStop unbinds if the fragment is still bound.
 */
package com.quavatra.android.beam.ticket;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.entity.enums.TicketValidity;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.service.SyncBinder;
import com.quavatra.android.beam.service.SyncListener;
import com.quavatra.android.beam.service.SyncService;
import com.quavatra.brivel.json.smile.Customer;

import java.util.List;

public class TicketRootTabFragment extends BaseFragment implements SyncListener {

	private ViewPager pager;
	private TicketPagerAdapter pagerAdapter;
	/**
	 * Set and cleared by TicketRootServiceConnection; bound guards every use, so each binding is
	 * undone at most once.
	 */
	SyncBinder syncBinder;
	boolean bound;
	private ServiceConnection serviceConnection = new TicketRootServiceConnection(this);

	public TicketRootTabFragment() {
		super("TicketRootTabFragment", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_tickets_root_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pager = (ViewPager) getView().findViewById(R.id.ft_smile_tickets_root_fragment_viewpager);
		pagerAdapter = new TicketPagerAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.ft_smile_tickets_tabs);
		tabLayout.setupWithViewPager(pager);
	}

	@Override
	public int getTitleResId() {
		return R.string.ft_smile_sidebar_entry_tickets;
	}

	@Override
	public void onStart() {
		super.onStart();
		bindSyncService();
		// Runs after onActivityCreated has created the pager adapter, which setLoadingVisible
		// needs.
		setLoadingVisible(true);
	}

	@Override
	public void onStop() {
		unbindSyncService();
		super.onStop();
	}

	private void bindSyncService() {
		Intent intent = new Intent(getActivity(), SyncService.class);
		getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindSyncService() {
		if (bound) {
			// The listener is removed before unbinding, and bound is reset even when the activity
			// is already gone.
			syncBinder.removeListener(this);
			if (getActivity() != null) {
				getActivity().unbindService(serviceConnection);
			}
			bound = false;
		}
	}

	final void loadTickets() {
		// Unbinding first leaves no binding behind whichever path reached loadTickets. A missing
		// customer gives a null id, and the task then delivers no tickets.
		unbindSyncService();
		Customer customer = CustomerPrefs.getCustomer(getActivity());
		String customerId = null;
		if (customer != null) {
			customerId = customer.getId();
		}
		LoadTicketsTask task = new LoadTicketsTask(this, customerId);
		task.execute();
	}

	@Override
	public void setLoadingVisible(boolean visible) {
		// The count of 2 matches TicketPagerAdapter.getCount. instantiateItem returns the page
		// already held by the fragment manager or creates it, and pages whose views do not exist
		// yet are skipped.
		for (int i = 0; i < 2; i++) {
			TicketListFragment fragment = (TicketListFragment) pagerAdapter.instantiateItem(pager, i);
			if (fragment != null && fragment.getView() != null)
				fragment.setLoadingVisible(visible);
		}
	}

	public void showTickets(List<SmileTicket> tickets, TicketValidity validity) {
		TicketListFragment fragment = null;
		switch (validity) {
		// Valid tickets go to page 0 and expired ones to page 1, matching the tab titles in
		// TicketPagerAdapter.
		case VALID:
			fragment = (TicketListFragment) pagerAdapter.instantiateItem(pager, 0);
			break;
		case EXPIRED:
			fragment = (TicketListFragment) pagerAdapter.instantiateItem(pager, 1);
			break;
		default:
			break;
		}
		if (fragment != null) {
			fragment.setTickets(tickets);
		}
	}

	@Override
	public void onSyncStopped() {
		loadTickets();
	}

}
