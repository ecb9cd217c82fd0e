/*
 * Hides the soft keyboard whenever the history list is touched. Returning false lets the list
 * still handle the touch for scrolling and clicks.
 */
package com.quavatra.android.beam.screen;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {

    final RouteSearchFragment fragment;

    SearchTouchListener(RouteSearchFragment routeSearchFragment) {
        fragment = routeSearchFragment;
    }

    public boolean onTouch(View v, MotionEvent event) {

// Hide the keyboard.
        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchField.getWindowToken(), 0);
        return false;

    }
}
