/*
 * Turns a tap on the nearby list into a PoiItem event on the shared bus. A Taxi31300Location is
 * first filled with a position and place names. These come from the SessionState location if one
 * is set, otherwise from the device position with the geocoded locality and district. With neither
 * available, no event is posted and a toast reports the missing fix.
 */
package com.quavatra.android.beam.nearby;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.SharedClientHolder;
import com.quavatra.android.beam.entity.Taxi31300Location;
import com.quavatra.android.beam.nearby.event.PoiItem;
import com.quavatra.android.beam.state.SessionState;
import com.quavatra.android.brivel.poi.entity.PoiLocation;

class PoiItemClickListener implements AdapterView.OnItemClickListener {

    final NearbyListFragment owner;

    PoiItemClickListener(NearbyListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stays true for every item except a taxi entry with no position to fill in.
        boolean post = true;
        PoiLocation poi = owner.poiAdapter.getItem(position);
        if (poi instanceof Taxi31300Location) {
            if (SessionState.getLocation() != null) {
                ((Taxi31300Location) poi).populate(SessionState.getLocation().getGeoPoint().toLocation(), SessionState.getLocation().getTitle(), SessionState.getLocation().getMunicipality());
            } else if (owner.currentLocation != null) {
                ((Taxi31300Location) poi).populate(owner.currentLocation, owner.locality, owner.district);
            } else {
                post = false;
                Toast.makeText(owner.getActivity(), R.string.ft_smile_no_location_fix, Toast.LENGTH_LONG).show();
            }
        }
        if (post) {
            SharedClientHolder.getClient().post(new PoiItem(poi));
        }
    }
}
