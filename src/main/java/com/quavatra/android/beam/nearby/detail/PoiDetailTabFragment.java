/*
 * Hosts the tabbed POI detail view. newInstance stores the location in the arguments bundle.
 * onActivityCreated copies it into the static location field, then builds a PoiDetailPagerAdapter
 * that reads that field, sets it on the ViewPager and links the TabLayout so the tabs follow the
 * adapter's titles.
 */
package com.quavatra.android.beam.nearby.detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.brivel.poi.entity.PoiLocation;

public class PoiDetailTabFragment extends BaseFragment {

  /**
   * One value shared by all instances; it holds whichever location was last set in
   * onActivityCreated.
   */
  static PoiLocation location;

  public PoiDetailTabFragment() {
    super("PoiDetailTabFragment");
  }

  public static PoiDetailTabFragment newInstance(PoiLocation poiLocation){
    PoiDetailTabFragment f = new PoiDetailTabFragment();
    Bundle args = new Bundle();
    args.putParcelable("args_poi_location",poiLocation);
    f.setArguments(args);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.ft_smile_poi_detail_tab_fragment,
                            container,
                            false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // This must run before the adapter is created on the next line. Without arguments from
    // newInstance, getArguments() returns null and this line throws.
    location = getArguments().getParcelable("args_poi_location");

    PoiDetailPagerAdapter pagerAdapter = new PoiDetailPagerAdapter(getActivity(),this);
    ViewPager viewPager = (ViewPager) getView().findViewById(R.id.ft_smile_poi_detail_tab_fragment_viewpager);
    viewPager.setAdapter(pagerAdapter);
    TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.ft_smile_nearby_detail_tabs);
    tabLayout.setupWithViewPager(viewPager);
  }
}
