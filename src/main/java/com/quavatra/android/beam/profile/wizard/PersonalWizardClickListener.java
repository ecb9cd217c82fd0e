/*
 * Handles the personal page's buttons. Next saves with a null index, which the page later reads as
 * advance one page. Cancel finishes the activity, and other view ids are ignored.
 */
package com.quavatra.android.beam.profile.wizard;

import android.view.View;

import com.quavatra.android.beam.R;

class PersonalWizardClickListener implements View.OnClickListener {

	final PersonalWizardFragment owner;

	PersonalWizardClickListener(PersonalWizardFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ft_smile_create_profile_wizard_next_btn:
			owner.saveSelection(null);
			break;
		case R.id.ft_smile_create_profile_wizard_cancel_btn:
			owner.getActivity().finish();
			break;
		default:
		}

	}
}
