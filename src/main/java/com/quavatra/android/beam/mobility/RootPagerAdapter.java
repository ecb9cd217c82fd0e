package com.quavatra.android.beam.mobility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.quavatra.android.beam.screen.BaseFragment;

/**
 * Two fixed pages: route list first, map second.
 */
class RootPagerAdapter extends FragmentPagerAdapter {

    public RootPagerAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager());
    }

    @Override
    public int getCount() {
        // Must match the positions handled by getItem() and getPageTitle().
        return 2;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        switch (position) {

            case 0:
                fragment = new RouteListFragment();

                break;

            // Any position other than 0 gets the map page.
            default:
                fragment = new MobilityRouteMapFragment();
        }

        return fragment;
    }

    /**
     * Returns the tab title for the specified page.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are fixed strings, not resources.
        return position == 0 ? "ROUTE" : "KARTE";
    }

}
