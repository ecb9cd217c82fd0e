package com.quavatra.android.beam.profile.wizard;

import android.view.View;

/**
 * Reuses the base class's showAddVehicleDialog for the add button.
 */
class VehicleAddClickListener implements View.OnClickListener {

	final VehiclesWizardFragment owner;

	VehicleAddClickListener(VehiclesWizardFragment owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick
	 * (android.view.View)
	 */
	@Override
	public void onClick(View v) {
		owner.showAddVehicleDialog();

	}
}
