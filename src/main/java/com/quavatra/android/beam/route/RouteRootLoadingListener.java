/*
 * Passes the history adapter's loading state to the route root screen, showing its progress bar
 * while loading and removing it from layout otherwise.
 */
package com.quavatra.android.beam.route;

import android.view.View;

import com.quavatra.android.beam.route.ui.LoadingStateListener;

class RouteRootLoadingListener implements LoadingStateListener {

    final RouteRootFragment fragment;

    RouteRootLoadingListener(RouteRootFragment self) {
        this.fragment = self;
    }

    @Override
    public void setLoading(boolean loading) {
        this.fragment.loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
     }
}
