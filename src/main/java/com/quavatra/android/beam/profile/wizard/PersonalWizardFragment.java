/*
 * Wizard page for the customer's address fields, built on ProfileBaseFragment. Saving passes only
 * the street, zip and city texts to saveProfile, with the other arguments null, and remembers
 * which page the user asked for. The bindButtons override then either advances one page or jumps
 * to that remembered index through the FormCallback. The home menu item is consumed here.
 */
package com.quavatra.android.beam.profile.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.profile.ProfileBaseFragment;
import com.quavatra.android.beam.profile.form.FormCallback;

public class PersonalWizardFragment extends ProfileBaseFragment {

	/*
	 * FIELDS *****************************************************************
	 */

	private View.OnClickListener clickListener = new PersonalWizardClickListener(this);
	private FormCallback listener;
	private Button nextButton;
	private TextView cancelButton;
	/**
	 * Target page recorded by saveSelection: null means the next button was used, a number is an
	 * indicator index, e.g. 2 for a tap on the third icon.
	 */
	private Integer selectedIndex = null;

	/*
	 * CONSTRUCT **************************************************************
	 */

	public PersonalWizardFragment() {
		super("CreateProfileWizardPersonalFragment");
	}

	/*
	 * LIFE CYCLE *************************************************************
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_create_profile_wizard_personal_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.nextButton = (Button) getView().findViewById(R.id.ft_smile_create_profile_wizard_next_btn);
		this.nextButton.setOnClickListener(clickListener);
		this.cancelButton = (TextView) getView().findViewById(R.id.ft_smile_create_profile_wizard_cancel_btn);
		this.cancelButton.setOnClickListener(clickListener);
	}

	public void setListener(FormCallback listener) {
		this.listener = listener;
	}

	/**
	 * Stores the index before saving because bindButtons reads it afterwards to decide where to
	 * go.
	 */
	public void saveSelection(Integer btn) {
		selectedIndex = btn;
		this.saveProfile(null, null, null, null, this.getStreetField().getText().toString(),
				this.getZipField().getText().toString(), this.getCityField().getText().toString());
	}

	@Override
	protected void bindButtons() {
		// listener must have been set through setListener, as WizardPagerAdapter does.
		if (selectedIndex == null) {
			this.listener.showNextPage();
		} else {
			this.listener.onIndexSelected(selectedIndex);
		}
	}

	/*
	 * Menu *******************************************************************
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		// Marked handled without any action, so home does nothing on this page instead of reaching
		// the base class.
		case android.R.id.home:
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

}
