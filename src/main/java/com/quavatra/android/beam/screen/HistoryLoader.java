/*
 * Asynchronous query for a customer's saved locations. When the results arrive it adds a
 * current-location entry to the fragment's history adapter, followed by the loaded records.
 * Results are dropped if the fragment is no longer attached to an Activity.
 */
package com.quavatra.android.beam.screen;

import com.activeandroid.query.From;
import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.entity.loader.AbstractQueryLoader;

import java.util.List;

class HistoryLoader extends AbstractQueryLoader<LocationRecord> {

    final RouteSearchFragment fragment;

    HistoryLoader(RouteSearchFragment routeSearchFragment, From from) {
        super(from);
        fragment = routeSearchFragment;
    }

    public void onLoaded(List<LocationRecord> list) {
        if (fragment.getActivity() != null && fragment.isAdded()) {
            // The current-location entry is added first, so it is at position 0, which
            // HistoryLongClickListener refuses to remove.
            fragment.historyAdapter.add(LocationRecord.createCurrentLocation(fragment.getActivity()));
            if (list != null)
                fragment.historyAdapter.addAll(list);
        }
    }
}
