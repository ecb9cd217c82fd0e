/*
 * Tabbed trip detail screen: a header summarising the trip sits above a ViewPager whose two pages,
 * supplied by RouteDetailPagerAdapter, show the trip's details and its map. The trip arrives as a
 * Parcelable argument from newInstance and is read into the package-visible trip field in
 * onActivityCreated, where the adapter reads it when it creates pages. On detach the support
 * Fragment's private child fragment manager field is cleared by reflection.
 */
package com.quavatra.android.beam.route;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.TripFormatUtil;
import com.quavatra.android.beam.route.ui.RouteDescriptionView;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.brivel.route.entity.Trip;

import java.lang.reflect.Field;

public class RouteDetailFragment2 extends BaseFragment {

	Trip trip;

	public RouteDetailFragment2() {
		super("RouteDetailTabFragment");
	}

	/**
	 * Use this factory rather than the bare constructor: onActivityCreated reads the trip from the
	 * "bundle_trip" argument, and getArguments() would be null otherwise.
	 */
	public static RouteDetailFragment2 newInstance(final Trip trip) {
		RouteDetailFragment2 f = new RouteDetailFragment2();

		Bundle args = new Bundle();
		args.putParcelable("bundle_trip", trip);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_route_detail_tab_fragment,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must be set before any page is created, since the adapter passes this field to each
		// page's newInstance.
		trip = getArguments().getParcelable("bundle_trip");

		RouteDetailPagerAdapter mAdapter = new RouteDetailPagerAdapter(this, this);
		
		RouteDescriptionView v = (RouteDescriptionView) getView().findViewById(
				R.id.ft_smile_route_tab_fragment_description_view);
		// Start and end come from the shared route state, while duration and price come from this
		// trip.
		v.setLocations(RouteState.getRoute().getLocationFrom(),
				RouteState.getRoute().getLocationTo());
		v.setAdditionalInfos(
				TripFormatUtil.formatDuration(trip.getDurationMinutes()),
				TripFormatUtil.tripPriceText(trip));
		v.setBookableStatus(trip);


		ViewPager mViewPager = (ViewPager) getView().findViewById(R.id.ft_smile_route_detail_tab_fragment_viewpager);
		mViewPager.setAdapter(mAdapter);

		TabLayout mTabLayout = (TabLayout) getView().findViewById(R.id.ft_smile_route_detail_tabs);
		// Tab titles are taken from the adapter's getPageTitle.
		mTabLayout.setupWithViewPager(mViewPager);
	}

	// resets the child fragment manager via reflection after detaching
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// The field name is the support Fragment's private one; if it is absent or cannot be
			// set, the checked exception is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
