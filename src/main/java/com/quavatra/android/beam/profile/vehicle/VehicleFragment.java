/*
 * Screen listing the customer's vehicles. It inflates its own layout and supplies the list view id
 * that the base class fills with vehicles. It also wires the add text view to open the vehicle
 * type dialog.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatra.android.beam.R;

/**
 * Fragment that shows all vehicles of the customer.
 *
 */
public class VehicleFragment extends VehiclesBaseFragment {

	public VehicleFragment() {
		super("VehicleFragment");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
	                         final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_vehicle_fragment,
		        container, false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		// The base call must run first, since it attaches the adapter, loads vehicles and sets the
		// list listeners on the view inflated above.
		super.onActivityCreated(savedInstanceState);
		final TextView addTV = (TextView) getView().findViewById(
		        R.id.ft_smile_vehicle_add_tv);
		addTV.setOnClickListener(new VehicleAddClickListener(this));
	}

	@Override
	protected int getListViewId() {
		return R.id.ft_smile_vehicles_lv;
	}

	@Override
	public int getTitleResId() {
		return R.string.ft_beam_actionbar_title_vehicles;
	}

}
