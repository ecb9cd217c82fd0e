/*
 * Connects the search field to the fragment. Each edit restarts the 400 ms delay before a search,
 * and clearing the field cancels any search and brings back the history list.
 */
package com.quavatra.android.beam.screen;

import com.quavatra.android.beam.ui.ClearableEditText;
import com.quavatra.android.beam.ui.ClearableEditTextListener;

class SearchTextListener implements ClearableEditTextListener {

    final RouteSearchFragment fragment;

    SearchTextListener(RouteSearchFragment routeSearchFragment) {
        fragment = routeSearchFragment;
    }

    public void onTextEdited(ClearableEditText edittext, String editable) {
        fragment.searchText = editable;
        // Removing every pending message means only the last edit within 400 ms triggers a search.
        // Typing "bah" and then "bahn" quickly posts a single search, for "bahn".
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.handler.postDelayed(fragment.searchRunnable, 400);

    }

    /**
     * Clearing cancels the search, forgets the last query so the same text is searched again, and
     * shows the history again.
     */
    public void onClear(ClearableEditText editText) {

        if (fragment.searchRequest != null)
            fragment.searchRequest.cancel();
        fragment.lastQuery = null;

        // loadHistory only appends, so the old rows or search results are removed first.
        fragment.historyAdapter.clear();
        fragment.loadHistory();
        fragment.historyAdapter.notifyDataSetChanged();
        fragment.historyEnabled = true;

    }
}
