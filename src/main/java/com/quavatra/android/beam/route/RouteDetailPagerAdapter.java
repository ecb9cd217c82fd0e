/*
 * Supplies the two pages of RouteDetailFragment2's pager: position 0 is a RouteDetailFragment and
 * any other position a RouteMapFragment, both built from the tab fragment's trip.
 */
package com.quavatra.android.beam.route;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.quavatra.android.beam.screen.BaseFragment;

class RouteDetailPagerAdapter extends FragmentPagerAdapter {

	final RouteDetailFragment2 tabFragment;
	
	public RouteDetailPagerAdapter(RouteDetailFragment2 tabFragment, Fragment fragment) {
		// Pages are kept by the given fragment's child fragment manager, so they live inside that
		// fragment.
		super(fragment.getChildFragmentManager());
		this.tabFragment = tabFragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {

		BaseFragment fragment;

		switch (position) {
		case 0:
			fragment = RouteDetailFragment.newInstance(tabFragment.trip);
			break;

		default:
			fragment = RouteMapFragment.newInstance(tabFragment.trip);
			break;
		}
		
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		// Titles are fixed strings rather than resources.
		return position == 0 ? "ROUTE" : "KARTE";
	}
}
