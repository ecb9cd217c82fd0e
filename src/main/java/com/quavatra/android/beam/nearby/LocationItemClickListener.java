/*
 * Handles a tap on a saved location row in the search list. A row of type "currentlocation" clears
 * the session location and label. Any other row becomes the session location. When a stored
 * customer has an id, that row is saved again with the customer id and a fresh insert date. In
 * both cases the search screen is then removed and the soft keyboard hidden.
 */
package com.quavatra.android.beam.nearby;

import android.view.View;
import android.widget.AdapterView;

import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.state.SessionState;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.brivel.json.smile.Customer;

import org.joda.time.DateTime;

class LocationItemClickListener implements android.widget.AdapterView.OnItemClickListener {

  final LocationSearchFragment fragment;

  LocationItemClickListener(LocationSearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row id, cast to int, is used as the adapter index instead of the position argument.
    LocationRecord record = fragment.getHistoryAdapter().getItem((int) id);
    if(record.getType().equals("currentlocation")) {
      SessionState.setLocation((Location)null);
      SessionState.setLabel(null);
    } else {
      SessionState.setLocation(fragment.getHistoryAdapter().getItem((int) id).toLocation());
      // The label is read back from the location set on the line above, so the two calls must stay
      // in this order.
      SessionState.setLabel(SessionState.getLocation().getTitle());
      Customer customer = CustomerPrefs.getCustomer(fragment.getActivity());
      if(customer != null && customer.getId() != null) {
        record.setCustomerId(customer.getId());
        record.setInsertDate(new DateTime());
        record.save();
      }

    }

    EventDispatcher.removeItem(fragment);
    fragment.getInputMethodManager().hideSoftInputFromWindow(fragment.getSearchField().getWindowToken(), 0);
  }
}
