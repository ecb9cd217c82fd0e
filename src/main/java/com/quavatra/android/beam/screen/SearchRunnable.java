/*
 * Delayed search step that SearchTextListener posts. If the fragment is attached, the text is
 * longer than two characters and differs from the last query, it starts a server search and takes
 * the list out of history mode.
 */
package com.quavatra.android.beam.screen;

import com.quavatra.android.brivel.log.Logger;

class SearchRunnable implements Runnable {

    final RouteSearchFragment fragment;

    SearchRunnable(RouteSearchFragment routeSearchFragment) {
        fragment = routeSearchFragment;
    }

    public void run() {
        if (fragment.getActivity() != null) {
            Logger.debug(RouteSearchFragment.TAG, "search string: " + fragment.searchText);
            // Length is checked and lastQuery compared before trimming, so "ab " passes with three
            // characters and the search runs for "ab".
            if (fragment.searchText.length() > 2 && !fragment.searchText.equals(fragment.lastQuery)) {
                fragment.search(fragment.searchText.trim());
                fragment.historyEnabled = false;
            }
        }
    }
}
