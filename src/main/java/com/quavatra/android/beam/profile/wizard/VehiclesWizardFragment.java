/*
 * Last wizard page, reusing VehiclesBaseFragment for the vehicle list with its own layout and list
 * view id. It wires an add button to the inherited add-vehicle dialog. It wires a finish button to
 * VehicleFinishClickListener, which reaches the wizard through the package-visible listener field.
 */
package com.quavatra.android.beam.profile.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.profile.form.FormCallback;
import com.quavatra.android.beam.profile.vehicle.VehiclesBaseFragment;

public class VehiclesWizardFragment extends VehiclesBaseFragment {
	/*
	 * FIELDS *****************************************************************
	 */

	private View.OnClickListener finishClickListener = new VehicleFinishClickListener(this);

	/**
	 * Package-visible so VehicleFinishClickListener can call onCleared on it; set by
	 * WizardPagerAdapter through setListener.
	 */
	FormCallback listener;

	/*
	 * CONSTRUCT **************************************************************
	 */

	public VehiclesWizardFragment() {
		super("CreateProfileWizardPersonalFragment");
	}

	/*
	 * LIFE CYCLE *************************************************************
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_create_profile_wizard_vehicles_fragment, container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both buttons are looked up in the view returned by onCreateView, so they must exist in
		// the ft_smile_create_profile_wizard_vehicles_fragment layout.
		TextView addButton = (TextView) getView().findViewById(R.id.ft_smile_create_profile_wizard_vehicles_add_btn);
		addButton.setOnClickListener(new VehicleAddClickListener(this));

		Button finishButton = (Button) getView()
				.findViewById(R.id.ft_smile_create_profile_wizard_vehicles_finished_btn);
		finishButton.setOnClickListener(finishClickListener);

	}

	/*
	 * INTERFACE **************************************************************
	 */

	public void setListener(FormCallback listener2) {
		this.listener = listener2;
	}

	@Override
	protected int getListViewId() {
		// This id must also be in the layout inflated above.
		return R.id.ft_smile_create_profile_wizard_vehicles_listview;
	}
}
