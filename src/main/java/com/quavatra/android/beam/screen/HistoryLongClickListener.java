/*
 * Long-pressing a history row animates its removal. This is skipped for position 0, the
 * current-location entry, and while search results have replaced the history. The listener always
 * returns true, so the long press is consumed and no click follows.
 */
package com.quavatra.android.beam.screen;

import android.view.View;
import android.widget.AdapterView;

class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {

    final RouteSearchFragment fragment;

    HistoryLongClickListener(RouteSearchFragment routeSearchFragment) {
        fragment = routeSearchFragment;
    }
    public boolean onItemLongClick(AdapterView adapterView, View v, final int position, long arg3) {
        if (position > 0 && fragment.historyEnabled) {
            fragment.animateRemove(v, position);
        }
        return true;
    }
}
