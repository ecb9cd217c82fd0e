/*
 * Item click handler for location search. It hides the keyboard, hands the chosen record to the
 * owning fragment to save, then asks EventDispatcher to remove that fragment.
 */
package com.quavatra.android.beam.route;

import android.view.View;
import android.widget.AdapterView;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.entity.LocationRecord;

class LocationSearchItemClickListener implements AdapterView.OnItemClickListener {

    final LocationSearchFragment owner;

    LocationSearchItemClickListener(LocationSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hide soft keyboard after selection
        owner.getInputMethodManager().hideSoftInputFromWindow(owner.getSearchField().getWindowToken(), 0);

        // The row id, not the position, is used as the adapter index.
        LocationRecord selectedLocation = owner.getHistoryAdapter().getItem((int) id);
        owner.saveSelectedLocation(selectedLocation);

        // finished -> hide the screen
        EventDispatcher.removeItem(owner);
    }
}
