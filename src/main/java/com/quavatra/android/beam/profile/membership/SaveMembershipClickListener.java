/*
 * Routes a save button click to the owning fragment's abstract onSave, so each provider subclass
 * decides what saving means.
 */
package com.quavatra.android.beam.profile.membership;

import android.view.View;

class SaveMembershipClickListener implements View.OnClickListener {

	final AddMembershipFragment owner;

	SaveMembershipClickListener(AddMembershipFragment owner) {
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
		owner.onSave();
	}

}
