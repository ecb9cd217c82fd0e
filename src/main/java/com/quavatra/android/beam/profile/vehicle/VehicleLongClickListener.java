/*
 * Starts multi-select on a long press. The pressed vehicle becomes the only entry of a fresh
 * selection, and the rows are redrawn to show its done icon. The result of starting action mode is
 * returned as the long-click result.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.view.View;
import android.widget.AdapterView;

import com.quavatra.brivel.json.smile.CustomerVehicle;

import java.util.ArrayList;

class VehicleLongClickListener implements AdapterView.OnItemLongClickListener {


	final VehiclesBaseFragment fragment;

	VehicleLongClickListener(VehiclesBaseFragment fragment) {
	    this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent,
	        final View view,
	        final int index, final long id) {

		fragment.selectedVehicles = new ArrayList<CustomerVehicle>();
		fragment.selectedVehicles.add(fragment.adapter.getItem(index));

		fragment.adapter.notifyDataSetChanged();
		return fragment.startActionMode2();
	}
}
