/*
 * Shows ticket details in a double table plus one extra action button. onActivityCreated looks up
 * both views and asks the base class to reload the ticket. The onTicketReloaded hook builds an
 * HTML-style footer whose content depends on the ticket's operator, then adds order number and
 * price. The same hook decides whether the action button is shown and stores ticketType, car2GoCar
 * and grazBikeDescription in fields. onClick reads those fields to dial a number or open a view
 * intent, so it relies on a reload having run first.
 */
package com.quavatra.android.beam.ticket;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.entity.json.JsonCar2GoCar;
import com.quavatra.android.beam.entity.json.JsonDriveNowCar;
import com.quavatra.android.beam.entity.json.JsonGrazBikeDescription;
import com.quavatra.android.beam.ui.table.SmileTableDoubleView;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.WebserviceConfig;

public class TicketDetailFragment2 extends TicketDetailFragment implements View.OnClickListener {

  private SmileTableDoubleView table;
  /**
   * Operator of the last reloaded ticket; when it is null neither switch in onTicketReloaded does
   * anything, and only order number and price reach the footer.
   */
  private MobilityProvider ticketType;
  private Button additionalActionButton;
  /**
   * Filled in the C2G branch of onTicketReloaded from the ticket's Car attribute; both the button
   * setup and onClick require its vin to be non-null.
   */
  private JsonCar2GoCar car2GoCar = null;
  /**
   * Parsed from the location's description attribute in the GRAZBIKE branch; its phone is the
   * number the action button dials.
   */
  private JsonGrazBikeDescription grazBikeDescription;

  public TicketDetailFragment2() {
    super("TicketDetailFragment");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.ft_smile_ticket_detail_fragment, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Views are looked up here rather than in onCreateView because getView() returns the inflated
    // layout only after onCreateView has returned.
    table = (SmileTableDoubleView) getView().findViewById(R.id.ft_smile_ticket_detail_doubletable_view);
    additionalActionButton = (Button) getView().findViewById(R.id.ft_smile_ticket_detail_additional_action_btn);

    /*
     * start loading us now
     */
    if (isAdded() && isVisible()) {
      // reloadTicket is only called while the fragment is attached and visible; otherwise this
      // method triggers no load.
      reloadTicket();
    }
  }

  @Override
  protected void onTicketReloaded() {
    // ticketType drives both switches below and is read again by onClick.
    ticketType = getTicket().getOperator();

    /*
     * get ticket image
     */
    int titleIcon = BookingTypeUtils.getOperatorIcon(ticketType);

    table.setTitle(getTicket().getTicket().getTitle());
    table.setTitleIconResId(titleIcon);

    /*
     * some nice info texts according to ticket type
     */
    StringBuilder sb = new StringBuilder();

    if (ticketType != null) {
      switch (ticketType) {
      case TX31300:
        // TX31300 adds an optional arrival line built from the location's title with municipality,
        // then validFrom as the order time; each part is skipped when its source is null.
        if (getTicket().getLocation() != null) {
          sb.append(String.format(getString(R.string.ft_smile_ticket_taxi_arrives_at_message), getTicket().getLocation().getTitleWithMunincipality()));
          sb.append("<br/>");
        }
        /*
         * set date
         */
        String dt = null;
        if (getTicket().getTicket().getValidFrom() != null) {
          dt = germanDateTimeFormat.print(getTicket().getTicket().getValidFrom());
        }
        if (dt != null) {
          sb.append("<br/>");
          sb.append(getString(R.string.ft_smile_ticket_detail_order_time)).append(dt);
        }
        break;
      case DN:
        // DN prints the reserved-till time with the short timeFormat, while the validity range
        // further down uses germanDateTimeFormat.
        if (getTicket().getTicket().getValidTill() != null) {
          sb.append(String.format(getString(R.string.ft_smile_ticket_dn_is_reserved_till), timeFormat.print(getTicket().getTicket().getValidTill())));
          sb.append("<br/>");
        }

        JsonDriveNowCar car = null;
        // The Car attribute arrives as a generic map value, so it is serialized back to JSON and
        // parsed again into JsonDriveNowCar for typed access; without the key, car stays null and
        // the location and number plate lines are skipped.
        if (getTicket().getTicket().getAttributes().containsKey("Car")) {
          String carJsonString = WebserviceConfig.getInstance().getGson().toJson(getTicket().getTicket().getAttributes().get("Car"));
          car = WebserviceConfig.getInstance().getGson().fromJson(carJsonString, JsonDriveNowCar.class);
        }

        if (car != null) {
          if (car.getPosition() != null && car.getPosition().getAddress() != null) {
            sb.append("<br/>");
            sb.append("Standort:<br/>");
            sb.append(car.getPosition().getAddress());
            sb.append("<br/>");
          }
          if (car.getNumberPlate() != null) {
            sb.append("<br/>");
            sb.append("Nummerntafel:<br/>");
            sb.append(car.getNumberPlate());
            sb.append("<br/>");
          }
        }

        /*
         * set validity
         */
        String validity = null;
        // Validity reads "from - till" when both dates are set, only "from" when validTill is
        // null, and is left out when validFrom is null; the C2G and GRAZBIKE branches follow the
        // same rule.
        if (getTicket().getTicket().getValidFrom() != null) {
          validity = germanDateTimeFormat.print(getTicket().getTicket().getValidFrom());
          if (getTicket().getTicket().getValidTill() != null) {
            validity = validity + " - " + germanDateTimeFormat.print(getTicket().getTicket().getValidTill());
          }
        }
        if (validity != null) {
          sb.append("<br/>");
          sb.append(getString(R.string.ft_smile_ticket_detail_validity)).append(validity);
        }
        break;
      case C2G:
        if (getTicket().getTicket().getValidTill() != null) {
          sb.append(String.format(getString(R.string.ft_smile_ticket_c2g_is_reserved_till), timeFormat.print(getTicket().getTicket().getValidTill())));
          sb.append("<br/>");
        }

        // Same round trip through Gson as in DN, but the result goes into the car2GoCar field
        // because the button setup and onClick use it later.
        if (getTicket().getTicket().getAttributes().containsKey("Car")) {
          String carJsonString = WebserviceConfig.getInstance().getGson().toJson(getTicket().getTicket().getAttributes().get("Car"));
          car2GoCar = WebserviceConfig.getInstance().getGson().fromJson(carJsonString, JsonCar2GoCar.class);
        }

        if (car2GoCar != null) {
          if (car2GoCar.getPosition() != null && car2GoCar.getPosition().getAddress() != null) {
            sb.append("<br/>");
            sb.append("Standort:<br/>");
            sb.append(car2GoCar.getPosition().getAddress());
            sb.append("<br/>");
          }
          if (car2GoCar.getNumberPlate() != null) {
            sb.append("<br/>");
            sb.append("Nummerntafel:<br/>");
            sb.append(car2GoCar.getNumberPlate());
            sb.append("<br/>");
          }
        }

        /*
         * set validity
         */
        String s = null;
        if (getTicket().getTicket().getValidFrom() != null) {
          s = germanDateTimeFormat.print(getTicket().getTicket().getValidFrom());
          if (getTicket().getTicket().getValidTill() != null) {
            s = s + " - " + germanDateTimeFormat.print(getTicket().getTicket().getValidTill());
          }
        }
        if (s != null) {
          sb.append("<br/>");
          sb.append(getString(R.string.ft_smile_ticket_detail_validity)).append(s);
        }
        break;
      case GRAZBIKE:
        // Unlike the other branches, which put <br/> before each part, GRAZBIKE ends pickup place,
        // status, settlement type, validity and calculation method with a blank line.
        if (getTicket().getLocation() != null && getTicket().getLocation().getTitle() != null) {
          sb.append("<b>Abholort:</b> ");
          sb.append(getTicket().getLocation().getTitle());
          sb.append("<br/><br/>");
        }
        if (getTicket().getTicket().getStatus() != null) {
          sb.append("<b>Status:</b> ");
          // Status is trimmed and mapped to German labels: " booked " becomes "bestätigt", both
          // spellings of cancelled become "abgelehnt", and any other value is shown unchanged.
          String status = getTicket().getTicket().getStatus().trim();
          if (status.equals("requested")) {
            status = "angefragt";
          } else if (status.equals("cancelled") || status.equals("canceled")) {
            status = "abgelehnt";
          } else if (status.equals("booked")) {
            status = "bestätigt";
          }
          sb.append(status);
          sb.append("<br/><br/>");
        }
        // Settlementtype and Calculationmethod are copied from the ticket attributes as they are,
        // with no label in front.
        if (getTicket().getTicket().getAttributes().containsKey("Settlementtype")) {
          sb.append(getTicket().getTicket().getAttributes().get("Settlementtype"));
          sb.append("<br/><br/>");
        }

        /*
         * set validity
         */
        String validityString = null;
        if (getTicket().getTicket().getValidFrom() != null) {
          validityString = germanDateTimeFormat.print(getTicket().getTicket().getValidFrom());
          if (getTicket().getTicket().getValidTill() != null) {
            validityString = validityString + " - " + germanDateTimeFormat.print(getTicket().getTicket().getValidTill());
          }
        }
        if (validityString != null) {
          sb.append(getString(R.string.ft_smile_ticket_detail_validity)).append(validityString);
          sb.append("<br/>");
          sb.append("<br/>");
        }
        if (getTicket().getTicket().getAttributes().containsKey("Calculationmethod")) {
          sb.append(getTicket().getTicket().getAttributes().get("Calculationmethod"));
          sb.append("<br/>");
          sb.append("<br/>");
        }
        // These closing notes always end the GRAZBIKE text, so order number and price follow them
        // after two more <br/>.
        sb.append("Die Buchung erfolgt auf die in " + getActivity().getString(R.string.app_name) + " hinterlegte Emailadresse.");
        sb.append("<br/><br/>");
        sb.append("Bitte prüfe regelmäßig den Status deiner Reservierung in der Reservierungsbestätigung.");
        break;
      default:
        break;
      }
    }

    /*
     * set order info
     */
    if (getTicket().getTicket().getTicketId() != null) {
      sb.append("<br/>");
      sb.append("<br/>");
      sb.append(getString(R.string.ft_smile_ticket_detail_order_number));
      sb.append("<b>");
      sb.append(getTicket().getTicket().getTicketId());
      sb.append("</b>");
    }

    /*
     * append price
     */
    if (getTicket().getTicket().getPriceString() != null) {
      sb.append("<br/>");
      sb.append("<br/>");
      sb.append(getTicket().getTicket().getPriceString());
    } else {
      // Without a price string only TX31300 gets a placeholder text; other operators show no price
      // line at all.
      if (ticketType == MobilityProvider.TX31300) {
        sb.append("<br/>");
        sb.append("<br/>");
        sb.append(getString(R.string.ft_smile_taxi_price_placeholder_text));
      }
    }

    table.setFooterText(sb.toString(), true);

    // This switch only ever makes the button visible, never hides it, and each case that shows it
    // routes its clicks to onClick.
    if (ticketType != null) {
      switch (ticketType) {
      case TX31300:
        additionalActionButton.setVisibility(View.VISIBLE);
        additionalActionButton.setOnClickListener(this);
        break;
      case C2G:
        // The button is shown only when a launch intent exists for the package named here and the
        // parsed car has a vin; any exception from the lookup is logged and leaves the button as
        // it was.
        PackageManager packageManager = getActivity().getPackageManager();
        try {
          Intent intent = packageManager.getLaunchIntentForPackage("com.car2go");
          if (intent != null && car2GoCar != null && car2GoCar.getVin() != null) {
            additionalActionButton.setText("car2go App starten");
            // Passing 0 for all four sides removes any compound drawables from the button, leaving
            // only the new text.
            additionalActionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            additionalActionButton.setOnClickListener(this);
            additionalActionButton.setVisibility(View.VISIBLE);
          }
        } catch (Exception e) {
          Logger.error("TicketDetailFragment", "no car2go app found", e);
        }
        break;
      case GRAZBIKE:
        // The description attribute is cast to String and parsed by
        // JsonGrazBikeDescription.getFromString; the button appears only when this yields an
        // object with a phone number.
        if (getTicket().getLocation() != null && getTicket().getLocation().getAttributes() != null && getTicket().getLocation().getAttributes().containsKey("description")) {
          grazBikeDescription = JsonGrazBikeDescription.getFromString((String) getTicket().getLocation().getAttributes().get("description"));

          if (grazBikeDescription != null && grazBikeDescription.getPhone() != null) {
            additionalActionButton.setVisibility(View.VISIBLE);
            additionalActionButton.setOnClickListener(this);
          }
        }
        break;
      default:
        break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Base-class click handling runs before this method checks for the action button.
    super.onClick(v);

    switch (v.getId()) {
    case R.id.ft_smile_ticket_detail_additional_action_btn:
      Intent intent;
      // Dispatch uses the ticketType stored by the last onTicketReloaded; DN has no action here.
      switch (ticketType) {
      case TX31300:
        // Opens the dialer prefilled with the number from the string resource; ACTION_DIAL does
        // not place the call itself.
        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getActivity().getString(R.string.ft_smile_taxi31300_phonenr)));
        startActivity(intent);
        break;
      case DN:
        break;
      case C2G:
        // The vin is substituted for %1$s in the format string to build the URI opened with
        // ACTION_VIEW.
        if (car2GoCar != null && car2GoCar.getVin() != null) {
          intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(String.format("https://car2go.com/vehicle/%1$s?location=7", car2GoCar.getVin())));
          startActivity(intent);
        }
        break;
      case GRAZBIKE:
        if (grazBikeDescription != null) {
          // Dials the phone parsed from the location description; the button was only made visible
          // when that phone was non-null.
          intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + grazBikeDescription.getPhone()));
          startActivity(intent);
        }
        break;
      default:
        break;
      }
      break;

    default:
      break;
    }
  }
}
