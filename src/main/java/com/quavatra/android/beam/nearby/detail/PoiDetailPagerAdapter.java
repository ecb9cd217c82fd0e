/*
 * Supplies the two tabs of a POI detail screen: a detail fragment and a map fragment, both built
 * for the static PoiDetailTabFragment.location, so that field must be set before construction. The
 * tabs are nested through the host fragment's child fragment manager.
 */
package com.quavatra.android.beam.nearby.detail;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.brivel.entity.Location;

import java.util.ArrayList;

class PoiDetailPagerAdapter extends FragmentPagerAdapter {

  private ArrayList<BaseFragment> tabs = new ArrayList<BaseFragment>();

  public PoiDetailPagerAdapter(Context context,Fragment fragment) {
    super(fragment.getChildFragmentManager());

    tabs.add(PoiDetailBaseFragment.createForLocation(context, PoiDetailTabFragment.location));
    tabs.add(NearbyMapFragment.newInstance(PoiDetailTabFragment.location));
  }

  @Override
  public int getCount() {
    return tabs.size();
  }

  @Override
  public Fragment getItem(int position) {
    return tabs.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Position 0 gets the stop title when the location type equals Location.STOP and its other
    // title otherwise; every other position gets the map tab title.
    return position == 0 ? PoiDetailTabFragment.location.getType() != null && PoiDetailTabFragment.location.getType().equals(Location.STOP) ? "HALTESTELLE" : "UMGEBUNG": "KARTE";
  }

}
