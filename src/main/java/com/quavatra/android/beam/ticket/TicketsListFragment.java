/*
 * Shows one provider's tickets as text rows and acts on a tap. The arguments are read in
 * onActivityCreated. When no ticket list was passed, an empty list is put in place and a
 * quickpriceinfo request is sent; its callback replaces the tickets field and calls showTickets.
 * onItemClick indexes the same tickets list that showTickets rendered, so the two must stay in
 * step.
 */
package com.quavatra.android.beam.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.net.QuickBookingRequestItem;
import com.quavatra.android.beam.net.QuickPriceInfoRequest;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Tickets of one provider offered at a location: those handed in, or else the provider's offers
 * loaded with quickpriceinfo (valid from the given start). A picked ticket is either held for the route
 * being booked (GRAZBIKE_ROUTE) or booked through the quick booking screen.
 */
public class TicketsListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private MobilityProvider provider;
	private Location location;
	private String callerTag;
	/**
	 * Package-private so QuickPriceInfoCallback can swap in the loaded list; onActivityCreated
	 * never leaves it null.
	 */
	ArrayList<Ticket> tickets;
	private SelectionMode selectionMode;
	private DateTime start;

	public TicketsListFragment() {
		super("TicketsListFragment");
	}

	/**
	 * A null tickets list leaves the key out of the bundle, which onActivityCreated reads back as
	 * null and answers with a server load. A non-null list is copied into an ArrayList because the
	 * bundle stores parcelable lists only as ArrayList.
	 */
	public static TicketsListFragment newInstance(MobilityProvider provider, Location location, String callerTag, List<Ticket> tickets,
			SelectionMode selectionMode, DateTime start) {
		TicketsListFragment fragment = new TicketsListFragment();
		Bundle args = new Bundle();
		args.putSerializable("args_provider", provider);
		args.putParcelable("args_location", location);
		args.putString("args_caller_tag", callerTag);
		if (tickets != null) {
			args.putParcelableArrayList("args_tickets", new ArrayList<Ticket>(tickets));
		}
		args.putSerializable("args_selection_mode", selectionMode);
		args.putSerializable("args_start", start);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_tickets_list_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		provider = (MobilityProvider) getArguments().getSerializable("args_provider");
		location = getArguments().getParcelable("args_location");
		callerTag = getArguments().getString("args_caller_tag");
		tickets = getArguments().getParcelableArrayList("args_tickets");
		selectionMode = (SelectionMode) getArguments().getSerializable("args_selection_mode");
		start = (DateTime) getArguments().getSerializable("args_start");

		ListView lv = (ListView) getView().findViewById(R.id.ft_smile_tickets_root_lv);
		lv.setOnItemClickListener(this);
		// The empty placeholder lets showTickets and onItemClick run before a reply arrives, or
		// without one. If the load fails, the list stays empty and the empty view shows.
		if (tickets == null) {
			tickets = new ArrayList<Ticket>();
			loadTickets();
		} else {
			showTickets();
		}
	}

	private void loadTickets() {
		Customer customer = CustomerPrefs.getCustomer(getActivity());
		// A stored customer and a set provider are preconditions here, since both are dereferenced
		// directly.
		QuickPriceInfoRequest request = new QuickPriceInfoRequest(provider.getApiName(), customer.getId(), customer.getPwd());
		if (start != null) {
			request.setValidFrom(isoDateTimeFormat.print(start));
		}
		new ServerRequest(getActivity(), request).get(new QuickPriceInfoCallback(this, JsonResponseRoot.class));
	}

	/** Lists the tickets, or shows the empty view when there are none. */
	void showTickets() {
		List<String> rows = new ArrayList<String>();
		for (Ticket ticket : tickets) {
			// String.valueOf turns a null title into the text "null"; the price line follows only
			// when getPrice is non-null.
			StringBuilder row = new StringBuilder(String.valueOf(ticket.getTitle()));
			if (ticket.getPrice() != null) {
				row.append("\n").append(ticket.getPriceString());
			}
			rows.add(row.toString());
		}
		ListView lv = (ListView) getView().findViewById(R.id.ft_smile_tickets_root_lv);
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		getView().findViewById(R.id.ft_smile_tickets_root_empty_view).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are built from tickets in the same order, so the list position is the ticket index.
		Ticket ticket = tickets.get(position);
		if (selectionMode == SelectionMode.GRAZBIKE_ROUTE) {
			// GRAZBIKE_ROUTE only stores the ticket in RouteState and closes this screen; nothing
			// is booked here.
			RouteState.setTicket(ticket);
			EventDispatcher.removeItem(this);
		} else {
			// Without a location, the booking item gets a null title, municipality and geo point.
			// callerTag is passed on to the booking screen.
			QuickBookingRequestItem item = new QuickBookingRequestItem(provider, location != null ? location.getTitle() : null,
					location != null ? location.getMunicipality() : null, location != null ? location.getGeoPoint() : null, ticket);
			EventDispatcher.selectItem(QuickBookingTicketDetailFragment.newInstance(ticket, item, provider, callerTag));
		}
	}
}
