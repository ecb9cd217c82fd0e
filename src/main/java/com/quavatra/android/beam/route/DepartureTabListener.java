/*
 * Keeps the route's departure/arrival flag in RouteState in step with the tab selected in
 * RouteWhenFragment.
 */
package com.quavatra.android.beam.route;

import android.support.design.widget.TabLayout;

import com.quavatra.android.beam.state.RouteState;

class DepartureTabListener implements TabLayout.OnTabSelectedListener {

	final RouteWhenFragment fragment;

	DepartureTabListener(RouteWhenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Position 1 is the arrival tab, added second; any other position, including 0, stores
		// "dep".
		if (tab.getPosition() == 1) {
			RouteState.getRoute().setDeparr("arr");
		} else {
			RouteState.getRoute().setDeparr("dep");
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}
}
