/*
 * Runs the given route-history query and, once loaded, appends the rows to the owning adapter and
 * then clears its loading state.
 */
package com.quavatra.android.beam.route.ui;

import com.activeandroid.query.From;
import com.quavatra.android.beam.entity.RouteHistory;
import com.quavatra.android.beam.entity.loader.AbstractQueryLoader;

import java.util.List;

class HistoryQueryCallback extends AbstractQueryLoader<RouteHistory> {

    final HistoryAdapter owner;

    HistoryQueryCallback(HistoryAdapter owner, From from) {
        super(from);
        this.owner = owner;
    }

    @Override
    public void onLoaded(List<RouteHistory> result) {
        owner.addItems(result);
        owner.listener.setLoading(false);
    }
}
