/*
 * Models one row of the route ticket list and builds its view on demand: a ticket and segment
 * pair, a header, a subtitle or an AGB checkbox. getView picks a bind method by row type. Each
 * bind method reuses a recycled convertView through the holder in its tag, or inflates a layout
 * and tags it. Ticket rows first resolve the mobility provider, then fill the icon, price, title,
 * status and an HTML summary of the ticket's attributes; GRAZBIKE rows can also show a clickable
 * rental duration. The AGB row uses the checkbox it was built with instead of inflating a layout.
 */
package com.quavatra.android.beam.route.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.common.TicketUtil;
import com.quavatra.android.beam.common.TripFormatUtil;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.entity.json.JsonGrazBikeDescription;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.beam.ui.AgbCheckboxView;
import com.quavatra.android.brivel.entity.Pair;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Ticket;

import java.util.List;

public class RouteListItem {
	private Spanned title;
	private String subtitle;
	private AgbCheckboxView agbCheckbox;
	private RouteItemType type;

	/**
	 * When true, ticket rows show a done or error icon and hide the GRAZBIKE rental duration.
	 */
	private boolean showStatus;

	/**
	 * Ticket and its segment for TICKET rows, left null for the other kinds; package-visible so
	 * GrazBikeClickListener can read the segment's start location and vehicle.
	 */
	Pair<Ticket, Segment> data;

	public RouteListItem(Pair<Ticket, Segment> data, boolean showStatus) {
		type = RouteItemType.TICKET;
		this.data = data;
		this.showStatus = showStatus;
	}

	/**
	 * Used for HEADER and SUBTITLE rows; both binders show title when it is set and fall back to
	 * subtitle, so either text constructor fits either kind.
	 */
	public RouteListItem(String subtitle, RouteItemType type) {
		this.subtitle = subtitle;
		this.type = type;
	}

	public RouteListItem(Spanned title, RouteItemType type) {
		this.title = title;
		this.type = type;
	}

	/**
	 * This checkbox becomes the row's view whenever bindAgbView gets no recycled view.
	 */
	public RouteListItem(AgbCheckboxView agbCheckboxView) {
		agbCheckbox = agbCheckboxView;
		type = RouteItemType.AGB;
	}

	public RouteItemType getType() {
		return type;
	}

	/**
	 * Each of the four RouteItemType constants has a case here; AGB needs no context, inflater or
	 * parent because its view comes from the constructor.
	 */
	public View getView(Context context, View convertView, LayoutInflater inflater, ViewGroup parent) {
		View v = null;
		switch (type) {
		case TICKET:
			v = bindTicketView(context, convertView, inflater, parent);
			break;
		case HEADER:
			v = bindHeaderView(context, convertView, inflater, parent);
			break;
		case SUBTITLE:
			v = bindSubtitleView(context, convertView, inflater, parent);
			break;
		case AGB:
			v = bindAgbView(convertView);
			break;
		}

		return v;
	}

	/**
	 * All binding runs inside one try block, so an exception anywhere, such as a missing attribute
	 * or a failed cast, yields a bare TextView instead of a half-filled row.
	 */
	private View bindTicketView(Context context, View convertView, LayoutInflater inflater, ViewGroup parent) {
		View v = null;

		try {

			TicketViewHolder viewHolder;
			if (convertView != null && convertView.getTag() instanceof TicketViewHolder) {
				v = convertView;
				// A recycled view is only reused when it carries a ticket view holder.
				viewHolder = (TicketViewHolder) convertView.getTag();
			} else {

				v = inflater.inflate(R.layout.ft_smile_route_tickets_row, parent, false);
				viewHolder = new TicketViewHolder(this, v);
				v.setTag(viewHolder);
			}

			// The provider lookup falls back in order: the ticket, then the vehicle title, then
			// the segment's provider name when it is set. It can still end up null, and the title
			// line and later branches allow for that.
			MobilityProvider mobilityProvider = MobilityProvider.fromTicket(data.first);
			if (mobilityProvider == null) {
				mobilityProvider = MobilityProvider.fromName(data.second.getVehicle().getTitle());
			}
			if (mobilityProvider == null && data.second.getMobilityProvider() != null) {
				mobilityProvider = MobilityProvider.fromName(data.second.getMobilityProvider());
			}

			viewHolder.lineIcon.setImageResource(BookingTypeUtils.getOperatorIcon(mobilityProvider));

			// price
			String price = TripFormatUtil.ticketPriceText(data.first);
			// Both branches set text and visibility, because a recycled row would otherwise keep
			// the previous ticket's price.
			if (price != null) {
				viewHolder.priceView.setText(price);
				viewHolder.priceContainer.setVisibility(View.VISIBLE);
			} else {
				viewHolder.priceView.setText("");
				viewHolder.priceContainer.setVisibility(View.GONE);
			}

			// display title
			viewHolder.titleView.setText(mobilityProvider != null ? mobilityProvider.getProviderName() : data.first.getTitle());

			// Any ticket whose attributes lack an Error key counts as done. The status icon is
			// hidden entirely when showStatus is false.
			if (showStatus) {
				if (data.first.getAttributes().containsKey("Error") == false) {
					viewHolder.statusIcon.setImageResource(R.drawable.ft_smile_icon_done_gray);
					viewHolder.statusIcon.setVisibility(View.VISIBLE);
				} else {
					// The title was set just above, so this error text replaces the provider or
					// ticket title.
					viewHolder.titleView.setText(data.first.getAttributes().get("Error").toString());
					viewHolder.statusIcon.setImageResource(R.drawable.ft_smile_icon_clear);
					viewHolder.statusIcon.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.statusIcon.setVisibility(View.GONE);
			}

			// Collects the details as HTML with bold labels, one entry per field that is present,
			// each ending in <br/>.
			StringBuilder sb = new StringBuilder();

			if (data.first.getTitle() != null) {
				sb.append("<b>Ticketname:</b> ");
				sb.append(data.first.getTitle());
				sb.append("<br/>");
			}

			if (data.first.getAttributes() != null) {

				// With both validity bounds the range is shown; with only a start, the start is
				// shown plus any reservation_duration; with no start, only reservation_duration is
				// shown, if it is present.
				if (data.first.getValidFrom() != null) {
					if (data.first.getValidTill() != null) {
						sb.append("<b>G\u00fcltigkeitsdauer:</b> ").append(TicketUtil.formatValidity(data.first));
						sb.append("<br/>");
					} else {
						sb.append("<b>G\u00fcltig ab:</b> ").append(TicketUtil.formatValidity(data.first));
						sb.append("<br/>");

						if (data.first.getAttributes().containsKey("reservation_duration")) {
							sb.append("<b>Reservierungsdauer:</b> ")
									.append(data.first.getAttributes().get("reservation_duration"));
							sb.append("<br/>");
						}
					}
				} else if (data.first.getAttributes().containsKey("reservation_duration")) {
					sb.append("<b>Reservierungsdauer:</b> ")
							.append(data.first.getAttributes().get("reservation_duration"));
					sb.append("<br/>");
				}

				if (data.first.getAttributes().containsKey("stationFromTitle")) {
					sb.append("<b>Von:</b> ");
					sb.append(data.first.getAttributes().get("stationFromTitle"));
					sb.append("<br/>");
				}
				if (data.first.getAttributes().containsKey("stationToTitle")) {
					sb.append("<b>Bis:</b> ");
					sb.append(data.first.getAttributes().get("stationToTitle"));
					sb.append("<br/>");
				}

				// pricereduction takes precedence; cardtype is shown under the same label only
				// when pricereduction is absent.
				if (data.first.getAttributes().containsKey("pricereduction")) {
					sb.append("<b>Erm\u00e4\u00dfigungen:</b> ").append(data.first.getAttributes().get("pricereduction"));
					sb.append("<br/>");
				} else if (data.first.getAttributes().containsKey("cardtype")) {
					sb.append("<b>Erm\u00e4\u00dfigungen:</b> ").append(data.first.getAttributes().get("cardtype"));
					sb.append("<br/>");
				}

				if (data.first.getAttributes().containsKey("passenger")) {
					sb.append("<b>Ticketbeschreibung:</b> ").append(data.first.getAttributes().get("passenger"));
					sb.append("<br/>");
				}

				if (data.first.getAttributes().containsKey("conditions")) {
					sb.append("<b>Konditionen:</b> ").append(data.first.getAttributes().get("conditions"));
					sb.append("<br/>");
				}

				if (data.first.getAttributes().containsKey("Bookingtype")) {
					sb.append("<b>Ticketart:</b> ").append(data.first.getAttributes().get("Bookingtype"));
					sb.append("<br/>");
				}

				// zones must hold a List<String>; its entries are joined by commas without spaces,
				// e.g. ["1", "2", "3"] gives 1,2,3, and an empty list adds nothing.
				if (data.first.getAttributes().containsKey("zones")) {
					@SuppressWarnings("unchecked")
					List<String> zoneList = (List<String>) data.first.getAttributes().get("zones");

					if (zoneList.size() > 0) {
						sb.append("<b>Zonen:</b> ");
						for (int i = 0; i < zoneList.size(); i++) {
							sb.append(zoneList.get(i));

							if (i < zoneList.size() - 1) {
								sb.append(",");
							}
						}
						sb.append("<br/>");
					}
				}

				if (data.first.getAttributes().containsKey("Settlementtype")) {
					sb.append("<b>Abrechnung:</b> ").append(data.first.getAttributes().get("Settlementtype"));
					sb.append("<br/>");
				}

				// Calculationtype is added in parentheses only after a Calculationmethod, e.g.
				// method M and type T give "M (T)".
				if (data.first.getAttributes().containsKey("Calculationmethod")) {
					sb.append("<b>Preisberechnung:</b> ").append(data.first.getAttributes().get("Calculationmethod"));

					if (data.first.getAttributes().containsKey("Calculationtype")) {
						sb.append(" (").append(data.first.getAttributes().get("Calculationtype")).append(")");
					}

					sb.append("<br/>");
				}

				if (data.first.getAttributes().containsKey("Cancelationterms")) {
					sb.append("<b>Stornobedingungen:</b> ").append(data.first.getAttributes().get("Cancelationterms"));
					sb.append("<br/>");
				}

				if (data.first.getAttributes().containsKey("accomodationClass")) {
					sb.append("<b>Wagenklasse:</b> ").append(data.first.getAttributes().get("accomodationClass"));
					sb.append("<br/>");
				}

				if (data.first.getAttributes().containsKey("vehicle_nr")) {
					sb.append("<b>Wagennummer:</b> ").append(data.first.getAttributes().get("vehicle_nr"));
					sb.append("<br/>");
				}

				if (data.first.getAttributes().containsKey("validity_range")) {
					sb.append("<b>G\u00fcltigkeitsbereich:</b> ").append(data.first.getAttributes().get("validity_range"));
					sb.append("<br/>");
				}
			}

			// For C2G and DN rows, the start location's teaser attribute is shown under the
			// Kennzeichen label.
			if ((mobilityProvider != null && mobilityProvider == MobilityProvider.C2G)
					|| mobilityProvider == MobilityProvider.DN) {
				if (data.second.getLocationFrom().getAttributes() != null) {
					if (data.second.getLocationFrom().getAttributes().containsKey("teaser")) {
						String teaser = (String) data.second.getLocationFrom().getAttributes().get("teaser");
						// Only the part after the first " / " is kept, e.g. "A / B / C" splits
						// into three parts and yields "B"; without the separator the whole teaser
						// is used.
						if (teaser.contains(" / ")) {
							String[] splittedTeaser = teaser.split(" / ");
							if (splittedTeaser.length > 1) {
								teaser = splittedTeaser[1];
							}
						}
						sb.append("<b>Kennzeichen:</b> ").append(teaser);
						sb.append("<br/>");
					}
				}
			}

			// Every branch of this block sets rentDurationView's visibility, so a recycled row
			// does not keep a stale duration.
			if (showStatus == false && mobilityProvider != null
					&& mobilityProvider == MobilityProvider.GRAZBIKE) {
				if (data.second.getLocationFrom().getAttributes().containsKey("description")) {
					JsonGrazBikeDescription jgb = JsonGrazBikeDescription
							.getFromString((String) data.second.getLocationFrom().getAttributes().get("description"));
					if (jgb != null && jgb.getTickets() != null && jgb.getTickets().size() > 0) {
						viewHolder.rentDurationView.setVisibility(View.VISIBLE);
						viewHolder.rentDurationView.setOnClickListener(new GrazBikeClickListener(this, jgb));

						// The value defaults to 4 hours. When RouteState holds a ticket, that
						// ticket's duration_hours attribute replaces the default, and its price
						// string replaces the price set earlier.
						int hours = 4;
						if (RouteState.getTicket() != null) {
							hours = (Integer) RouteState.getTicket().getAttributes().get("duration_hours");

							String price1 = RouteState.getTicket().getPriceString();
							viewHolder.priceView.setText(price1);
						}

						viewHolder.rentDurationView
								.setText(Html.fromHtml("<b>Mietdauer: </b>" + hours + " Stunden"));
					} else {
						viewHolder.rentDurationView.setVisibility(View.GONE);
					}
				} else {
					viewHolder.rentDurationView.setVisibility(View.GONE);
				}
			} else {
				viewHolder.rentDurationView.setVisibility(View.GONE);
			}

			// An empty builder renders as empty text, which setAdditionalInfo then hides.
			removeTrailingBreak(sb);
			viewHolder.setAdditionalInfo(Html.fromHtml(sb.toString()));
		} catch (Exception e) {
			// The fallback TextView carries no TicketViewHolder tag, so when it is recycled it
			// fails the instanceof check and a fresh row is inflated.
			Logger.error("RouteListItem", "Could not bind ticket row", e);
			v = new TextView(context);
		}

		return v;
	}

	/**
	 * Deletes the last five characters only when they are <br/>, e.g. "a<br/>" (length 6, last
	 * break at index 1 = 6 - 5) becomes "a"; for an empty builder, -1 is compared against -5 and
	 * nothing is deleted.
	 */
	private void removeTrailingBreak(StringBuilder sb) {
		if (sb.lastIndexOf("<br/>") == sb.length() - "<br/>".length()) {
			sb.delete(sb.length() - "<br/>".length(), sb.length());
		}
	}

	/**
	 * Header and subtitle rows differ only in the layout they inflate; both expect a recycled view
	 * to carry a TextViewHolder tag.
	 */
	private View bindHeaderView(Context context, View convertView, LayoutInflater inflater, ViewGroup parent) {
		View v;
		TextViewHolder viewHolder;
		if (convertView != null) {
			v = convertView;
			viewHolder = (TextViewHolder) convertView.getTag();
		} else {
			v = inflater.inflate(R.layout.ft_smile_default_list_small_header_row, parent, false);
			viewHolder = new TextViewHolder(this, v);
			v.setTag(viewHolder);
		}

		// title, set by the Spanned constructor, wins over subtitle, set by the String
		// constructor.
		if (title != null) {
			viewHolder.textView.setText(title);
		} else {
			viewHolder.textView.setText(subtitle);
		}

		return v;
	}

	private View bindSubtitleView(Context context, View convertView, LayoutInflater inflater, ViewGroup parent) {
		View v;
		TextViewHolder viewHolder;
		if (convertView != null) {
			v = convertView;
			viewHolder = (TextViewHolder) convertView.getTag();
		} else {
			v = inflater.inflate(R.layout.ft_smile_default_list_textview, parent, false);
			viewHolder = new TextViewHolder(this, v);
			v.setTag(viewHolder);
		}

		if (title != null) {
			viewHolder.textView.setText(title);
		} else {
			viewHolder.textView.setText(subtitle);
		}

		return v;
	}

	/**
	 * Without a recycled view, the row's own checkbox instance is tagged and returned as the row
	 * view.
	 */
	private View bindAgbView(View convertView) {
		View v;
		AgbViewHolder viewHolder;
		if (convertView != null) {
			v = convertView;
			viewHolder = (AgbViewHolder) convertView.getTag();
		} else {
			v = agbCheckbox;
			viewHolder = new AgbViewHolder(this, v);
			v.setTag(viewHolder);
		}

		return v;
	}

}
