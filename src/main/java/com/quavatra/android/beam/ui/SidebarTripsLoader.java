/*
 * Runs a stored-trip query through the shared query loader and passes the resulting list to the
 * owning sidebar adapter's setTrips.
 */
package com.quavatra.android.beam.ui;

import com.activeandroid.query.From;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.entity.loader.AbstractQueryLoader;

import java.util.List;

class SidebarTripsLoader extends AbstractQueryLoader<StoredTrip> {

    final SidebarAdapter owner;
    SidebarTripsLoader(SidebarAdapter owner, From query) {
        super(query);
        this.owner = owner;
    }

    @Override
    public void onLoaded(List<StoredTrip> trips) {
        owner.setTrips(trips);
    }

   
}
