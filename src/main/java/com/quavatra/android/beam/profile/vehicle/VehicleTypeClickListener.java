/*
 * Handles a pick in the add-vehicle type dialog. The tapped localized label is mapped back to its
 * vehicle type, an empty editor for that type is opened, and the dialog is cancelled.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.quavatra.android.beam.entity.enums.VehicleType;

class VehicleTypeClickListener implements AdapterView.OnItemClickListener {
	final VehiclesBaseFragment fragment;

	final ArrayAdapter<String> adapter;

	VehicleTypeClickListener(final VehiclesBaseFragment fragment,
	        final ArrayAdapter<String> arrayAdapter) {
		this.fragment = fragment;
		this.adapter = arrayAdapter;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
	        final long id) {
		// This works because the dialog list holds localized labels, not type names.
		final VehicleType fromLocalizedLabel = VehicleType
		        .fromLocalizedLabel(adapter.getItem(position));
		fragment.openVehicleEditor(fromLocalizedLabel, null);
		fragment.dialog.cancel();
	}
}
