/*
 * Shared base for screens that list the customer's vehicles. On activity creation it builds the
 * adapter, fills it from the customer stored in preferences, and attaches tap and long-press
 * listeners. Those listeners and the adapter read and write its package-visible selection, dialog
 * and adapter fields. Deleting removes the selected vehicles, saves the customer locally, then
 * posts a reduced customer to the server, whose callback reloads the list. New vehicles start from
 * a type picker dialog and open an editor through the event dispatcher.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.VehicleIdComparator;
import com.quavatra.android.beam.entity.enums.VehicleType;
import com.quavatra.android.beam.net.SyncUtil;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;
import com.quavatra.brivel.json.smile.CustomerVehicle;

import java.util.Collections;
import java.util.List;

public abstract class VehiclesBaseFragment extends BaseFragment {

	ProgressDialog progressDialog;

	/**
	 * Null outside action mode; the long-click listener creates it and onActionModeFinished clears
	 * it.
	 */
	List<CustomerVehicle> selectedVehicles;

	Dialog dialog;

	VehicleListAdapter adapter;

	/**
	 * One handler instance is reused for every delete request from this fragment.
	 */
	private JsonResponseCallback requestHandler = new CustomerSyncHandler(
			this, JsonResponseRoot.class);

	public VehiclesBaseFragment(String screenName) {
		super(screenName);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final ListView lv = (ListView) getView().findViewById(
		        getListViewId());

		// The adapter must exist before loadVehicles, which clears and refills it.
		adapter = new VehicleListAdapter(this, getActivity());

		loadVehicles();

		lv.setAdapter(adapter);
		lv.setOnItemLongClickListener(new VehicleLongClickListener(this));
		lv.setOnItemClickListener(new VehicleItemClickListener(this));

		setActionFlags(true, false);
	}

	protected void loadVehicles() {
		Customer customer = CustomerPrefs.loadCustomer(getActivity(), true);

		// With no stored customer or no vehicle list, the adapter keeps its current contents
		// instead of being cleared.
		if (customer != null && customer.getCustomerVehicle() != null) {
			adapter.clear();
			// The loaded customer's list is sorted in place before it is copied into the adapter.
			Collections.sort(customer.getCustomerVehicle(),
					new VehicleIdComparator());
			adapter.addAll(customer.getCustomerVehicle());
		}
	}

	protected abstract int getListViewId();

	public void showAddVehicleDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.ft_smile_profile_add_vehicle_dialog_title);
		final ListView lv = new ListView(getActivity());

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		        getActivity(),
		        android.R.layout.simple_list_item_1);

		for (final VehicleType vehicleType : VehicleType.values()) {
			// Only types marked locally available are offered, in enum order.
			if (vehicleType.isLocallyAvailable()) {
				adapter.add(vehicleType.getLocalizedLabel());
			}
		}

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new VehicleTypeClickListener(this, adapter));

		builder.setView(lv);

		dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onActionModeFinished() {
		selectedVehicles = null;
		adapter.notifyDataSetChanged();
	}

	protected void openVehicleEditor(final VehicleType vehicleType, CustomerVehicle vehicle) {
		BaseVehicleFragment fragment = null;
		// An existing vehicle decides its own editor; the type argument is read only when vehicle
		// is null.
		if (vehicle != null) {
			fragment = BaseVehicleFragment.createForVehicle(vehicle);
		} else {
			switch (vehicleType) {
			case ECAR:
				fragment = new AddElectricVehicleFragment();
				break;
			case CAR:
				fragment = new CarFragment();
				break;
			case EBIKE:
				fragment = new ElectroBikeFragment();
				break;
			case BIKE:
				fragment = new BikeFragment();
				break;
			}
		}
		// A type with no case above leaves fragment null, and nothing opens.
		if (fragment != null) {
			EventDispatcher.selectItem(fragment);
		}
	}

	@Override
	protected void onDeleteClicked() {
		Customer customer = CustomerPrefs.getCustomer(getActivity());
		if (customer != null) {
			// The request carries only the id, the password and the remaining vehicles, rather
			// than the whole stored customer.
			Customer req = new Customer();
			req.setId(customer.getId());
			req.setPwd(customer.getPwd());

			// Removing from the adapter first means getAllVehicles returns exactly the vehicles
			// left after the delete.
			adapter.removeAll(selectedVehicles);
			List<CustomerVehicle> vehicles = adapter.getAllVehicles();
			req.setCustomerVehicle(vehicles);
			customer.setCustomerVehicle(vehicles);
			// The local save comes before the post, so the reload in the sync callback reads the
			// updated list.
			CustomerPrefs.saveCustomer(getActivity(), customer);

			SyncUtil.postCustomerRequest(getActivity(), req, "vehicle",
					requestHandler);

		}

		else {
			Logger.logError("VehiclesBaseFragment", "could not send membership to server - " +
					"no login data available");
			Toast.makeText(getActivity(), R.string.ft_smile_profile_no_login_data,
					Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void setLoadingVisible(boolean visible) {
		super.setLoadingVisible(visible);
		// progressDialog must already have been created by the sync handler's onStart before this
		// is called.
		if (visible) {
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}

}
