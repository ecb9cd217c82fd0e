/*
 * Handles the vehicles page's finish button by calling onCleared on the page's FormCallback, which
 * in CreateProfileFragment finishes the activity. Clicks from any other view id do nothing.
 */
package com.quavatra.android.beam.profile.wizard;

import android.view.View;

import com.quavatra.android.beam.R;

class VehicleFinishClickListener implements View.OnClickListener {

	final VehiclesWizardFragment owner;

	VehicleFinishClickListener(VehiclesWizardFragment owner) {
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
		switch (v.getId()) {
		case R.id.ft_smile_create_profile_wizard_vehicles_finished_btn:
			owner.listener.onCleared();
			break;
		}
	}
}
