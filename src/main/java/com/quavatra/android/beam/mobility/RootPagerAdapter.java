package com.quavatra.android.beam.mobility;

import android.support.v4.app.Fragment;
import android.support.v4.app.ac;

import com.quavatra.android.beam.screen.BaseFragment;

/**
 * Two fixed pages: route list first, map second.
 */
class RootPagerAdapter extends ac {

    public RootPagerAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager());
    }

    @Override
    public int b() {
        // Must match the positions handled by a() and c().
        return 2;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment a(int position) {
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
    public CharSequence c(int position) {
        // Titles are fixed strings, not resources.
        return position == 0 ? "ROUTE" : "KARTE";
    }

}
