/*
 * Handles taps on vehicle rows. In action mode a tap toggles the row in the fragment's selection;
 * otherwise it opens the editor for the tapped vehicle.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.view.View;
import android.widget.AdapterView;

import com.quavatra.brivel.json.smile.CustomerVehicle;

class VehicleItemClickListener implements AdapterView.OnItemClickListener {


	final VehiclesBaseFragment fragment;

	VehicleItemClickListener(VehiclesBaseFragment fragment) {
	    this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view,
	        final int index, final long id) {
		CustomerVehicle item = fragment.adapter.getItem(index);

		if (fragment.isActionModeActive()) {
			if (fragment.selectedVehicles.contains(item)) {
				fragment.selectedVehicles.remove(item);
			} else {
				fragment.selectedVehicles.add(item);
			}
			// Redraws so the adapter shows or hides the done icon for the toggled row.
			fragment.adapter.notifyDataSetChanged();
		} else {
			fragment.openVehicleEditor(null, item);
		}
	}
}
