/*
 * Listens to page changes of the mobility pager. Only a newly selected page matters, and it makes
 * the activity rebuild its options menu.
 */
package com.quavatra.android.beam.mobility;

import android.support.v4.view.ViewPager;

class RootPageChangeListener implements ViewPager.OnPageChangeListener {
    final MobilityRootFragment fragment;
    RootPageChangeListener(MobilityRootFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1,
                  int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int pos) {
    }

    @Override
    public void onPageSelected(int arg0) {
        fragment.getActivity().invalidateOptionsMenu();
    }
}
