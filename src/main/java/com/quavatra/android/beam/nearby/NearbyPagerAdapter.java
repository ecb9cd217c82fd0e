/*
 * Supplies the two nearby tabs from the given fragment's child fragment manager. Position 0 is the
 * list; every other position is the map.
 */
package com.quavatra.android.beam.nearby;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.quavatra.android.beam.screen.BaseFragment;

class NearbyPagerAdapter extends FragmentPagerAdapter {

  public NearbyPagerAdapter(Fragment fragment) {
    super(fragment.getChildFragmentManager());
  }

  @Override
  public int getCount() {
    // Must stay in line with the switch below; NearbyRootFragment also refreshes exactly indices 0
    // and 1.
    return 2;
  }

  @Override
  public Fragment getItem(int position) {
    BaseFragment fragment;
    switch (position) {
      case 0:
        fragment = new NearbyListFragment();
        break;
      case 1:
      default:
        fragment = new NearbyMapFragment();
        break;

    }
    return fragment;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Titles are fixed strings: any position other than 0 gets the map title.
    if(position == 0) {
      return "UMGEBUNG";
    } else {
     return "KARTE";
    }
  }
}
