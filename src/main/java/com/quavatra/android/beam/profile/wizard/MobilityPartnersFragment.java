/*
 * Wizard page listing mobility memberships, built on MembershipBaseFragment with its own layout
 * and list view id. After the base class rebuilds the list, a WizardNextRow is appended whose
 * buttons report clicks back to this fragment. The fragment then either advances the wizard
 * through its FormCallback or finishes the activity.
 */
package com.quavatra.android.beam.profile.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.profile.form.FormCallback;
import com.quavatra.android.beam.profile.membership.MembershipBaseFragment;
import com.quavatra.android.beam.profile.membership.ui.WizardNextRow;

public class MobilityPartnersFragment extends MembershipBaseFragment implements View.OnClickListener {

	/*
	 * FIELDS *****************************************************************
	 */

	private FormCallback listener;

	/*
	 * CONSTRUCT **************************************************************
	 */

	public MobilityPartnersFragment() {
		super("CreateProfileWizardPersonalFragment");
	}

	/*
	 * LIFE CYCLE *************************************************************
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_create_profile_wizard_mobilitypartners_fragment, container, false);
	}

	/*
	 * BUSINESS ***************************************************************
	 */

	@Override
	protected int getListViewId() {
		return R.id.ft_smile_create_profile_wizard_memberships_listview;
	}

	@Override
	protected void rebuildList() {

		// The base rebuild runs first so the wizard row is added after its rows, at the end of the
		// list.
		super.rebuildList();

		// adds the row with the wizard buttons, handled by this fragment
		getAdapter().addItem(new WizardNextRow(this));
	}

	public void setListener(FormCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ft_smile_create_profile_wizard_next_btn:
			// listener is set by WizardPagerAdapter right after construction; a click before
			// setListener would find it null.
			listener.showNextPage();
			break;
		case R.id.ft_smile_create_profile_wizard_cancel_btn:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
