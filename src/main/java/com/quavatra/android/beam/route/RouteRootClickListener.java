/*
 * Routes clicks on the route root screen by view id. The from and to rows open a
 * LocationSearchFragment for that case, the when text opens RouteWhenFragment, go submits the
 * route, either switch arrow swaps the ends, and the battery area shows BatteryLevelDialog. Other
 * ids are ignored.
 */
package com.quavatra.android.beam.route;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;

class RouteRootClickListener implements View.OnClickListener {

    final RouteRootFragment fragment;

    RouteRootClickListener(RouteRootFragment self) {
        this.fragment = self;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ft_smile_route_root_from_ll:
                EventDispatcher.selectItem(LocationSearchFragment.newInstance("transport_from"));
                break;
            case R.id.ft_smile_route_root_to_ll:
                EventDispatcher.selectItem(LocationSearchFragment.newInstance("transport_to"));
                break;
            case R.id.ft_smile_route_root_when_tv:
                EventDispatcher.selectItem(new RouteWhenFragment());
                break;
            case R.id.ft_smile_route_root_go_tv:
                fragment.submitRoute();
                break;
            case R.id.ft_smile_route_root_switch_up_iv:
            case R.id.ft_smile_route_root_switch_down_iv:
                fragment.switchLocations();
                break;
            case R.id.ft_smile_route_root_battery_settings:
                // A new dialog is kept on the fragment and given it as target, so
                // BatteryDialogOkListener can call refreshViews after saving.
                fragment.batteryDialog = new BatteryLevelDialog();
                FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
                fragment.batteryDialog.setTargetFragment(fragment, 0);
                ft.add(fragment.batteryDialog, "loading");
                // Committing with state loss allowed lets a tap that arrives after the state was
                // saved still show the dialog instead of throwing.
                ft.commitAllowingStateLoss();
                break;
        }
    }    
}
