/*
 * Hosts the mobility screen: a tab bar over a two-page pager holding the route list and the route
 * map, plus a route description header and a vertical timeline strip. Each resume with a selected
 * entity starts a background trip load. That task fills this fragment's description and timeline
 * fields and posts the trip on the shared event bus, where the child pages pick it up. Location
 * fixes received here are re-posted on the same bus so the child pages get them too.
 */
package com.quavatra.android.beam.mobility;

import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.SharedClientHolder;
import com.quavatra.android.beam.location.LocationHolder;
import com.quavatra.android.beam.nearby.ui.PoiFilterView;
import com.quavatra.android.beam.route.ui.RouteDescriptionView;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.SelectedEntity;

import java.lang.reflect.Field;

public class MobilityRootFragment extends BaseFragment {

    private ViewPager viewPager;

    private RootPagerAdapter pagerAdapter;
    private View selectionFadeView;
    private PoiFilterView poiFilterView;
    /**
     * Package-visible so the load task can set the trip's start and end locations on it.
     */
    RouteDescriptionView routeDescriptionView;
    private int minOptionsHeight;
    /**
     * Package-visible; the load task clears it and refills it with one coloured bar per segment.
     */
    LinearLayout timelineLayout;

    public MobilityRootFragment() {
        super("MobilityRootFragment", true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        return inflater.inflate(R.layout.ft_smile_mobility_assistent_fragment,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        minOptionsHeight = getResources().getDimensionPixelSize(R.dimen.ft_smile_nearby_options_opened_height);
        poiFilterView = (PoiFilterView) getView().findViewById(R.id.ft_smile_mobility_map_poi_filter_view);
        selectionFadeView = getView().findViewById(R.id.ft_smile_mobility_selection_fade_view);

        routeDescriptionView = (RouteDescriptionView) getView().findViewById(R.id.ft_smile_mobility_root_fragment_description_view);
        routeDescriptionView.setClickLeadsToRoute(false);
        timelineLayout = (LinearLayout) getView().findViewById(R.id.ft_smile_route_timeline_ll);

        // The adapter is built on this fragment's child fragment manager, so both pages live as
        // child fragments.
        pagerAdapter = new RootPagerAdapter(this);
        viewPager = (ViewPager) getView().findViewById(
                R.id.ft_smile_mobility_root_fragment_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Every page change makes the activity rebuild its options menu.
        viewPager.setOnPageChangeListener(new RootPageChangeListener(this));

        TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.ft_smile_mobility_tabs);
        // The tabs take their titles from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public int getTitleResId() {
        return R.string.ft_beam_actionbar_title_mobility;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen reloads the trip and redraws the header
        // and timeline.
        if (SelectedEntity.getCurrent() != null) {
            new RouteLoadTask(this).execute();
        }
    }

    @Override
    protected void onLocation(Location location) {
        // Re-posts the fix as an event so the route list and map pages, which subscribe to
        // location events while resumed, receive it.
        SharedClientHolder.getClient().post(new LocationHolder(location));
    }

    /**
     * Resets the support library's private child fragment manager after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the child fragment manager field by reflection after detach, so the field no
            // longer refers to the manager used before. If the support library has no such field,
            // the checked exception is rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
