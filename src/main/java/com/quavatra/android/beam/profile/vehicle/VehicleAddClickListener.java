/*
 * Forwards taps on the add control to the owning fragment, which opens the vehicle type picker
 * dialog.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.view.View;

class VehicleAddClickListener implements View.OnClickListener {
	final VehicleFragment fragment;

	VehicleAddClickListener(VehicleFragment fragment) {
	    this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		fragment.showAddVehicleDialog();
	}
}
