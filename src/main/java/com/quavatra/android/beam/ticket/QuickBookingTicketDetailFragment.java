/*
 * Shows a quick-booking ticket before purchase as a list of rows and sends the booking request.
 * newInstance packs the ticket and the optional item, operator and return tag into arguments, and
 * onActivityCreated unpacks them and sets up the list. Every onResume rebuilds all rows from the
 * ticket attributes, the stored customer and the start time shared through CurrentTime. For
 * GRAZBIKE a tappable row opens the rent-time picker, and submitBooking checks that start time and
 * attaches it before the request goes out.
 */
package com.quavatra.android.beam.ticket;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.net.QuickBookingRequestItem;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.CurrentTime;
import com.quavatra.android.beam.ui.AgbCheckboxView;
import com.quavatra.android.beam.ui.rows.ButtonRow;
import com.quavatra.android.beam.ui.rows.HeaderRow2;
import com.quavatra.android.beam.ui.rows.RowAdapter;
import com.quavatra.android.beam.ui.rows.TextRow;
import com.quavatra.android.beam.ui.rows.ViewRow;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

import java.util.List;

public class QuickBookingTicketDetailFragment extends BaseFragment {

	/**
	 * Replaced in onActivityCreated by the ticket returned from TicketUtil.applyLegalAttributes;
	 * all rows are built from that result.
	 */
	Ticket ticket;
	QuickBookingRequestItem quickBookingItem;
	MobilityProvider operator;
	String returnFragmentTag;
	ListView detailList;
	private TextView goButton;
	RowAdapter detailAdapter;
	ProgressDialog progressDialog;

	public QuickBookingTicketDetailFragment() {
		super("QuickBookingTicketDetailFragment");
	}

	public static QuickBookingTicketDetailFragment newInstance(Ticket ticket, QuickBookingRequestItem item, MobilityProvider operator,
			String returnFragmentTag) {
		QuickBookingTicketDetailFragment fragment = new QuickBookingTicketDetailFragment();
		Bundle args = new Bundle();
		// The ticket is always stored, while the other three keys are written only when non-null.
		// onActivityCreated reads each optional key only if it exists, so absent values stay null.
		args.putParcelable("args_ticket", ticket);
		if (item != null) {
			args.putParcelable("args_quickbooking_item", item);
		}
		if (operator != null) {
			args.putSerializable("args_operator", operator);
		}
		if (returnFragmentTag != null) {
			args.putString("args_return_fragment_tag", returnFragmentTag);
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_quickbooking_detail_fragment, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the value shared through CurrentTime each time the screen is created;
		// rebuildRows, DurationClickListener and submitBooking all read it later.
		CurrentTime.setNow(null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ticket = (Ticket) getArguments().getParcelable("args_ticket");
		if (getArguments().containsKey("args_quickbooking_item")) {
			quickBookingItem = (QuickBookingRequestItem) getArguments().getParcelable("args_quickbooking_item");
		}
		if (getArguments().containsKey("args_operator")) {
			operator = (MobilityProvider) getArguments().getSerializable("args_operator");
		}
		if (getArguments().containsKey("args_return_fragment_tag")) {
			returnFragmentTag = getArguments().getString("args_return_fragment_tag");
		}
		// quickBookingItem is dereferenced here, so callers must pass a non-null item to
		// newInstance.
		ticket = TicketUtil.applyLegalAttributes(getActivity(), ticket, operator, quickBookingItem.getTitle(), null, true, null);
		detailList = (ListView) getView().findViewById(R.id.ft_smile_quickbooking_detail_lv);
		detailAdapter = new RowAdapter(getActivity());
		detailList.setAdapter(detailAdapter);
		goButton = (TextView) getView().findViewById(R.id.ft_smile_quickbooking_ticket_detail_go_tv);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rows are rebuilt on every resume, so they reflect the CurrentTime and stored customer
		// values at that moment, for example after returning from the rent-time picker.
		rebuildRows();
	}

	private void rebuildRows() {
		int bookingType = BookingTypeUtils.getOperatorIcon(operator);
		// Clearing first keeps repeated resumes from stacking duplicate rows. operator must be
		// non-null, because both the header and the switch below dereference it.
		detailAdapter.clear();
		detailAdapter.add(new HeaderRow2(operator.getProviderName(), bookingType));

		if (ticket.getAttributes() != null && ticket.getAttributes().containsKey("additional_desc")) {
			detailAdapter.add(new TextRow(ticket.getAttributes().get("additional_desc").toString(), Gravity.LEFT | Gravity.CENTER_VERTICAL));
		}
		if (ticket.getDescription() != null) {
			detailAdapter.add(new TextRow(ticket.getTitle() + "\n" + ticket.getDescription(), Gravity.LEFT | Gravity.CENTER_VERTICAL));
		}

		// Only GRAZBIKE rentals get the start-and-duration button, and tapping it opens the picker
		// through DurationClickListener.
		switch (operator) {
		case GRAZBIKE:
			// add start time and duration row
			detailAdapter.add(new ButtonRow("Mietstart: " + germanDateTimeFormat.print(CurrentTime.getNow()) + "\nMietdauer: " + ticket.getTitle(),
					R.drawable.ft_smile_icon_time, false, new DurationClickListener(this)));
			break;
		default:
			break;
		}

		// Collects the remaining details as one HTML string of bold labels separated by <br/>,
		// which Html.fromHtml renders into a single row.
		StringBuilder sb = new StringBuilder();

		Customer customer = CustomerPrefs.getCustomer(getActivity());
		if (customer != null) {
			sb.append("<b>Ticketk\u00e4ufer:</b> ").append(customer.getFirstName()).append(" ").append(customer.getLastName());
		}

		if (ticket.getAttributes() != null) {
			// A ticket with validFrom gets a period label when validTill is also set and a
			// start-only label otherwise; both use TicketUtil.formatValidity.
			if (ticket.getValidFrom() != null) {
				sb.append("<br/>");
				if (ticket.getValidTill() != null) {
					sb.append("<b>G\u00fcltigkeitsdauer:</b> ").append(TicketUtil.formatValidity(ticket));
				} else {
					sb.append("<b>G\u00fcltig ab:</b> ").append(TicketUtil.formatValidity(ticket));
				}
			} else {

				// grazbike has start/end dynamic
				if (operator != MobilityProvider.GRAZBIKE) {
					// Tickets from other operators that have no validFrom are labelled as valid
					// from now, with the reservation duration added when that attribute exists.
					sb.append("<br/>");
					sb.append("<b>G\u00fcltig ab:</b> jetzt");

					if (ticket.getAttributes().containsKey("reservation_duration")) {
						sb.append("<br/>");
						sb.append("<b>Reservierungsdauer:</b> ").append(ticket.getAttributes().get("reservation_duration"));
					}
				}
			}

			if (ticket.getAttributes().containsKey("conditions")) {
				sb.append("<br/>");
				sb.append("<b>Konditionen:</b> ").append(ticket.getAttributes().get("conditions"));
			}
			if (ticket.getAttributes().containsKey("Bookingtype")) {
				sb.append("<br/>");
				sb.append("<b>Ticketart:</b> ").append(ticket.getAttributes().get("Bookingtype"));
			}
			if (ticket.getAttributes().containsKey("zones")) {
				// The zones list is joined with commas and no spaces, so ["100", "101"] reads
				// "100,101"; an empty list adds no line.
				List<String> zoneList = (List<String>) ticket.getAttributes().get("zones");
				if (zoneList.size() > 0) {
					StringBuilder zoneString = new StringBuilder();
					zoneString.append("<b>Zonen:</b> ");
					for (int i = 0; i < zoneList.size(); i++) {
						zoneString.append(zoneList.get(i));
						if (i < zoneList.size() - 1) {
							zoneString.append(",");
						}
					}
					sb.append("<br/>");
					sb.append(zoneString.toString());
				}
			}

			if (ticket.getAttributes().containsKey("Settlementtype")) {
				sb.append("<br/>");
				sb.append("<b>Abrechnung:</b> ").append(ticket.getAttributes().get("Settlementtype"));
			}
			if (ticket.getAttributes().containsKey("Cancelationterms")) {
				sb.append("<br/>");
				sb.append("<b>Stornobedingungen:</b> ").append(ticket.getAttributes().get("Cancelationterms"));
			}
			if (ticket.getAttributes().containsKey("validity_range")) {
				sb.append("<br/>");
				sb.append("<b>G\u00fcltigkeitsbereich:</b> ").append(ticket.getAttributes().get("validity_range"));
			}
			if (ticket.getAttributes().containsKey("accomodationClass")) {
				sb.append("<br/>");
				sb.append("<b>Wagenklasse:</b> ").append(ticket.getAttributes().get("accomodationClass"));
			}
			if (ticket.getAttributes().containsKey("vehicle_nr")) {
				sb.append("<br/>");
				sb.append("<b>Wagennummer:</b> ").append(ticket.getAttributes().get("vehicle_nr"));
			}
			if (((operator != null && operator == MobilityProvider.C2G) || operator == MobilityProvider.DN)) {
				if (ticket.getAttributes() != null && ticket.getAttributes().containsKey("teaser")) {
					// For C2G and DN only the second " / "-separated part is shown, so "A / B" and
					// "A / B / C" both give "B". A teaser without the separator is shown whole.
					String teaser = (String) ticket.getAttributes().get("teaser");
					if (teaser.contains(" / ")) {
						String[] split = teaser.split(" / ");
						if (split.length > 1) {
							teaser = split[1];
						}
					}
					sb.append("<br/>");
					sb.append("<b>Kennzeichen:</b> ").append(teaser);
				}
			}
			if (ticket.getAttributes().containsKey("Calculationmethod")) {
				sb.append("<br/>");
				sb.append("<b>Preisberechnung:</b> ").append(ticket.getAttributes().get("Calculationmethod"));
				// Calculationtype is appended in parentheses only when Calculationmethod is
				// present, giving "method (type)".
				if (ticket.getAttributes().containsKey("Calculationtype")) {
					sb.append(" (").append(ticket.getAttributes().get("Calculationtype")).append(")");
				}
			}
		}

		String description = sb.toString();
		// The string is empty, for example, when no customer is stored and the ticket has no
		// attributes; in that case no detail row is added.
		if (!description.isEmpty()) {
			detailAdapter.add(new TextRow(Html.fromHtml(description), Gravity.LEFT | Gravity.CENTER_VERTICAL));
		}

		if (ticket.getPrice() != null) {
			detailAdapter.add(new TextRow(Html.fromHtml("<b>Preis:</b> " + ticket.getPriceString()), Gravity.LEFT | Gravity.CENTER_VERTICAL));
		}

		AgbCheckboxView agbView = new AgbCheckboxView(getActivity());
		detailAdapter.add(new ViewRow(agbView));
		// Each rebuild creates a new checkbox view, so the button gets a new AgbClickListener
		// bound to the checkbox now in the list, replacing the previous listener.
		goButton.setOnClickListener(new AgbClickListener(this, agbView));
	}

	void submitBooking(QuickBookingRequestItem item) {
		// check for valid from
		if (operator == MobilityProvider.GRAZBIKE) {
			// The chosen start plus five minutes must still be after the real clock. A start of
			// 10:00 passes at 10:04, but at 10:06 it is rejected with a toast.
			if (!CurrentTime.getNow().plusMinutes(5).isAfterNow()) {
				String str = getActivity().getString(R.string.ft_smile_grazbike_rental_start_in_past);
				Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
				return;
			}
			// appending start time...
			item.setValidFrom(isoDateTimeFormat.print(CurrentTime.getNow()));
		}

		ServerRequest serverRequest = new ServerRequest(getActivity(), item);
		// The response is handled asynchronously by BookingCallback, which receives this fragment
		// and the same item.
		serverRequest.get(new BookingCallback(this, JsonResponseRoot.class, item));

	}
}
