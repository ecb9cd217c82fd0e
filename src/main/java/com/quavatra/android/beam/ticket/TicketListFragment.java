/*
 * One page of the ticket tabs, showing a list of tickets filled by setTickets; tapping an entry
 * opens TicketDetailFragment for that ticket. The empty view is refreshed only when loading is
 * switched off, so the owner must push tickets before hiding loading.
 */
package com.quavatra.android.beam.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.SmileTicket;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.animation.tickets.TicketListAdapter;
import com.quavatra.android.beam.ui.BaseListAdapter;

import java.util.List;

public class TicketListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private View emptyView;
	private BaseListAdapter<SmileTicket> ticketAdapter;

	public TicketListFragment() {
		super("TicketRootFragment", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_tickets_list_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading shows from creation until the owner delivers results and switches it off.
		setLoadingVisible(true);
		ListView lv = (ListView) getView().findViewById(R.id.ft_smile_tickets_root_lv);
		emptyView = getView().findViewById(R.id.ft_smile_tickets_root_empty_view);
		ticketAdapter = new TicketListAdapter(getActivity());
		lv.setAdapter(ticketAdapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EventDispatcher.selectItem(TicketDetailFragment.newInstance(ticketAdapter.getItem(position)));
	}
	
	@Override
	public void setLoadingVisible(boolean visible) {
		super.setLoadingVisible(visible);
		if (!visible) {
			// An adapter that has not been created yet counts as empty.
			if (ticketAdapter == null || ticketAdapter.getCount() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	public void setTickets(List<SmileTicket> objects) {
		// Calls made before onActivityCreated are dropped because the adapter does not exist yet;
		// otherwise the list contents are replaced, not appended to.
		if (ticketAdapter != null) {
			ticketAdapter.clear();
			ticketAdapter.addAll(objects);
		}
	}
}
