/*
 * Shared screen for adding or editing one of the customer's vehicles, using one layout for every
 * vehicle type. Subclasses supply the VehicleType and hide or relabel fields in setupFields.
 * createForVehicle picks the subclass for an existing vehicle and passes the vehicle as
 * args_vehicle, which onCreate reads to switch into edit mode. Saving copies the input into the
 * vehicle, replaces or appends it in a new copy of the stored vehicle list, and posts a customer
 * that carries only id, password and that list. VehicleSyncHandler and VehicleSyncCallback then
 * drive the progress dialog, the re-login and the closing of the screen.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.entity.enums.VehicleType;
import com.quavatra.android.beam.net.SyncUtil;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;
import com.quavatra.brivel.json.smile.CustomerVehicle;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVehicleFragment extends BaseFragment {

    /**
     * Null in add mode until applyInput creates it. In edit mode it is the vehicle from the
     * arguments, which applyInput then modifies.
     */
    private CustomerVehicle vehicle;
    // 1 when an existing vehicle is edited, 0 when a new one is added
    private int editMode = 0;
    /**
     * Package-visible and null until VehicleSyncHandler.onStart creates it. setLoadingVisible
     * needs it to exist.
     */
    ProgressDialog progressDialog;
    private TextView headerText;
    private TextView plugTypeHeaderText;
    private TextView profileHeaderText;
    private TextView consumptionHeaderText;
    private TextView carbonFootprintHeaderText;
    private EditText descriptionField;
    private EditText consumptionField;
    private EditText carbonFootprintField;
    private Spinner plugTypeSpinner;
    private Spinner profileSpinner;

    protected abstract VehicleType getVehicleType();

    /**
     * Maps the vehicle's type label to the matching subclass; for example, a CAR label yields a
     * CarFragment carrying the vehicle. A type with no case here leaves frag null, so the method
     * returns null and sets no arguments.
     */
    public static BaseVehicleFragment createForVehicle(CustomerVehicle selectedVehicle) {
        BaseVehicleFragment frag = null;
        switch (VehicleType.fromLabel(selectedVehicle.getVehicletype())) {
            case CAR:
                frag = new CarFragment();
                break;
            case ECAR:
                frag = new AddElectricVehicleFragment();
                break;
            case BIKE:
                frag = new BikeFragment();
                break;
            case EBIKE:
                frag = new ElectroBikeFragment();
                break;
        }
        if (frag != null) {
            final Bundle args = new Bundle();
            args.putSerializable("args_vehicle", selectedVehicle);
            frag.setArguments(args);
        }
        return frag;
    }

    public BaseVehicleFragment(String tag) {
        super("AddVehicleFragment");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_vehicle_add_fragment, container, false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presence of args_vehicle alone selects edit mode; in add mode vehicle stays null.
        if (getArguments() != null && getArguments().containsKey("args_vehicle")) {
            this.vehicle = (CustomerVehicle) getArguments().getSerializable("args_vehicle");
            this.editMode = 1;
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here, once the view exists, so setupFields and the view getters work
        // only from onActivityCreated on.
        headerText = (TextView) getView().findViewById(R.id.ft_smile_vehicle_add_fragment_header_tv);
        descriptionField = (EditText) getView().findViewById(
                  R.id.ft_smile_vehicle_add_fragment_description_tv);
        consumptionHeaderText = (TextView) getView().findViewById(
                  R.id.ft_smile_vehicle_add_fragment_consumption_header_tv);
        consumptionField = (EditText) getView().findViewById(
                  R.id.ft_smile_vehicle_add_fragment_consumption_tv);
        carbonFootprintHeaderText = (TextView) getView().findViewById(
                  R.id.ft_smile_vehicle_add_fragment_carbonfootprint_header_tv);
        carbonFootprintField = (EditText) getView().findViewById(
                  R.id.ft_smile_vehicle_add_fragment_carbonfootprint_tv);
        plugTypeHeaderText = (TextView) getView().findViewById(
                  R.id.ft_smile_vehicle_add_fragment_plugtype_header_tv);
        plugTypeSpinner = (Spinner) getView().findViewById(
                  R.id.ft_smile_vehicle_add_fragment_plugtype_sp);
        profileHeaderText = (TextView) getView().findViewById(
                  R.id.ft_smile_vehicle_add_fragment_profile_header_tv);
        profileSpinner = (Spinner) getView().findViewById(
                  R.id.ft_smile_vehicle_add_fragment_profile_sp);

        getView().findViewById(R.id.ft_smile_vehicle_add_fragment_save_btn).setOnClickListener(
                  new VehicleSaveListener(this));

        // Runs last, once every view field is set, because subclasses hide fields and call
        // fillForm from it.
        setupFields();
    }

    protected abstract void setupFields();

    public CustomerVehicle getVehicle() {
        return vehicle;
    }

    public int getEditMode() {
        return editMode;
    }

    /**
     * Requires a stored customer, since oldData is dereferenced. The posted Customer carries only
     * id, password and the vehicle list; its other fields keep their defaults.
     */
    final void save() {
        final Customer oldData = CustomerPrefs.getCustomer(getActivity());
        final Customer data = new Customer();
        data.setId(oldData.getId());
        data.setPwd(oldData.getPwd());
        // Must run before the list is built, because in add mode it creates the vehicle that is
        // appended below.
        applyInput();

        final List<CustomerVehicle> vehicles = new ArrayList<>();
        // Built as a new list, so the set and add below leave oldData's list object unchanged.
        vehicles.addAll(oldData.getCustomerVehicle());
        if (editMode == 1) {
            for (int i = 0; i < vehicles.size(); i++) {
                // Matches by id, or by equals as a fallback, and replaces only the first match. If
                // no entry matches, the list is sent with the old entries as they were.
                if (vehicles.get(i).getId().equals(vehicle.getId()) ||
                          vehicles.get(i).equals(vehicle)) {
                    vehicles.set(i, vehicle);
                    break;
                }
            }
        } else {
            // A new vehicle always goes to the end of the list.
            vehicles.add(vehicle);
        }
        data.setCustomerVehicle(vehicles);
        // The handler keeps data so it can log in again with the same id and password once the
        // server accepts the save.
        SyncUtil.postCustomerRequest(getActivity(), data, "vehicle",
                  new VehicleSyncHandler(this, JsonResponseRoot.class, data));
    }

    @Override
    public void setLoadingVisible(final boolean visible) {
        // Shows or dismisses the dialog on top of the base class's loading state. progressDialog
        // must already have been created by VehicleSyncHandler.onStart.
        super.setLoadingVisible(visible);
        if (visible) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Copies the generic fields into the vehicle, creating it on first use in add mode. Subclasses
     * override this to add their type-specific value after calling super.
     */
    protected void applyInput() {
        if (vehicle == null) {
            vehicle = new CustomerVehicle();
        }
        vehicle.setVehicletype(getVehicleType().getLabel());
        final String desc = descriptionField.getText().toString();
        final String carbonfootprint = carbonFootprintField.getText().toString();
        // getSelectedItem is read even for hidden spinners, so both spinners must hold an item,
        // though only visible ones are stored.
        final String plugType = plugTypeSpinner.getSelectedItem().toString();
        final String smalentProfile = profileSpinner.getSelectedItem().toString();
        vehicle.setDescription(desc);
        // Empty or unparseable text clears the footprint: "12.5" becomes 12.5, while "" and "abc"
        // become null.
        try {
            if (!carbonfootprint.isEmpty()) {
                vehicle.setCarbonFootprint(Double.valueOf(carbonfootprint));
            } else {
                vehicle.setCarbonFootprint(null);
            }
        } catch (NumberFormatException e) {
            vehicle.setCarbonFootprint(null);
        }
        // A hidden spinner leaves the vehicle's stored value untouched rather than clearing it.
        if (plugTypeSpinner.getVisibility() == View.VISIBLE) {
            vehicle.setPlugtype(plugType);
        }
        if (profileSpinner.getVisibility() == View.VISIBLE) {
            vehicle.setEcarProfile(smalentProfile);
        }
    }

    /**
     * Called by subclasses only in edit mode, where vehicle is set. Spinner values are restored by
     * matching their toString text; a value not found in the list leaves the current selection.
     */
    protected void fillForm() {
        descriptionField.setText(vehicle.getDescription());
        // Hidden fields are not filled, and a null footprint leaves the field as it is.
        if (carbonFootprintField.getVisibility() == View.VISIBLE &&
                  vehicle.getCarbonFootprint() != null) {
            carbonFootprintField.setText(vehicle.getCarbonFootprint().toString());
        }
        if (plugTypeSpinner.getVisibility() == View.VISIBLE && vehicle.getPlugtype() != null) {
            for (int i = 0; i < plugTypeSpinner.getCount(); i++) {
                if (plugTypeSpinner.getItemAtPosition(i).toString().equals(vehicle.getPlugtype())) {
                    plugTypeSpinner.setSelection(i);
                    break;
                }
            }
        }
        if (profileSpinner.getVisibility() == View.VISIBLE && vehicle.getEcarProfile() != null) {
            for (int i = 0; i < profileSpinner.getCount(); i++) {
                if (profileSpinner.getItemAtPosition(i).toString().equals(vehicle.getEcarProfile())) {
                    profileSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * These getters return the views found in onActivityCreated and return null before that.
     */
    public TextView getHeaderText() {
        return headerText;
    }

    public TextView getPlugTypeHeaderText() {
        return plugTypeHeaderText;
    }

    public TextView getProfileHeaderText() {
        return profileHeaderText;
    }

    public TextView getConsumptionHeaderText() {
        return consumptionHeaderText;
    }

    public TextView getCarbonFootprintHeaderText() {
        return carbonFootprintHeaderText;
    }

    public EditText getConsumptionField() {
        return consumptionField;
    }

    public EditText getCarbonFootprintField() {
        return carbonFootprintField;
    }

    public Spinner getPlugTypeSpinner() {
        return plugTypeSpinner;
    }

    public Spinner getProfileSpinner() {
        return profileSpinner;
    }
}
