/*
 * Offers a taxi reservation at a POI. newInstance stores whether the booking button is wanted in
 * the arguments, onCreate reads it back, and addOperatorItem adds the button row only when it is
 * set. A click goes through TaxiClickListener to addCallButton and sendBooking, which opens a
 * quick-booking ticket screen for the taxi provider or shows an error toast.
 */
package com.quavatra.android.beam.nearby.detail;

import android.os.Bundle;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.net.QuickBookingRequestItem;
import com.quavatra.android.beam.ticket.QuickBookingTicketDetailFragment;
import com.quavatra.android.beam.ui.rows.ButtonRow;
import com.quavatra.android.brivel.route.entity.Ticket;

public class TaxiBookingFragment extends PoiDetailBaseFragment {

  private boolean showQuickBooking;

  public TaxiBookingFragment() {
    super(true, true);
  }

  public static TaxiBookingFragment newInstance(boolean showQuickBookings){
    TaxiBookingFragment f = new TaxiBookingFragment();
    Bundle args = new Bundle();
    args.putBoolean("args_show_quickbooking_btn",showQuickBookings);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs the bundle from newInstance; without arguments, getArguments() returns null and this
    // line throws.
    showQuickBooking = getArguments().getBoolean("args_show_quickbooking_btn");
  }

  @Override
  protected void addOperatorItem() {
    if(showQuickBooking) addItem(new ButtonRow("Taxi reservieren",
                          R.drawable.ft_smile_sidebar_icon_tickets_normal,
                          false,
                          new TaxiClickListener(this)));
  }

  protected void addCallButton() {
    sendBooking();
  }

  private void sendBooking() {
    // The location's title with municipality both guards the booking and fills the ticket
    // description.
    if (getPoiLocation().getTitleWithMunincipality() != null) {
      Ticket item = new Ticket();
      item.setTitle(MobilityProvider.TX31300.getProviderName());
      item.setDescription(getString(R.string.ft_smile_quickbooking_taxi_comes_to_adress)
                          + "\n"
                          + getPoiLocation().getTitleWithMunincipality());
      // The same provider goes into the request item and also as its own argument; the request
      // item carries the location's title, municipality and geo point.
      EventDispatcher.selectItem(QuickBookingTicketDetailFragment.newInstance(
              item,
              new QuickBookingRequestItem(MobilityProvider.TX31300, getPoiLocation().getTitle(), getPoiLocation().getMunicipality(),
                                          getPoiLocation().getGeoPoint(), null),
              MobilityProvider.TX31300,
              "PoiDetailTabFragment"));
    }
    else {
      // Without that title the user only sees the no-GPS message, and no screen is opened.
      Toast.makeText(getActivity(),
                     R.string.ft_smile_error_no_gps,
                     Toast.LENGTH_LONG).show();
    }
  }
}
