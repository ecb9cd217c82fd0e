/*
 * Sets up the vehicle editor form for an electric car. The consumption field is relabelled as
 * battery capacity. On apply, its text is parsed into the vehicle's battery capacity; when the
 * form is filled, the stored capacity is written back into the field.
 */
package com.quavatra.android.beam.profile.vehicle;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.enums.VehicleType;

/**
 * Add electric vehicle to profile
 * 
 */
public class AddElectricVehicleFragment extends BaseVehicleFragment {

	public AddElectricVehicleFragment() {
		super("AddVehicleFragment");
	}

	@Override
	protected void setupFields() {
		// The header is the "my" string followed directly by the type's localized label, with no
		// separator added here.
		getHeaderText().setText(
				getString(R.string.ft_smile_my)
						+ getVehicleType().getLocalizedLabel());

		getConsumptionHeaderText().setText(
				R.string.ft_smile_profile_vehicle_capacity);
		getConsumptionField().setHint(
				R.string.ft_smile_profile_vehicle_electro_consumption_hint);

		// Only edit mode 1 fills the form from the current vehicle; any other value leaves the
		// fields as set above.
		if (getEditMode() == 1) {
			fillForm();
		}
	}

	@Override
	protected VehicleType getVehicleType() {
		return VehicleType.ECAR;
	}

	@Override
	protected void applyInput() {
		super.applyInput();

		String capacity = getConsumptionField().getText().toString();
		// Empty or unparsable text clears the capacity to null instead of failing: "" or "abc"
		// gives null, while "42.5" gives 42.5.
		try {
			if (!capacity.isEmpty()) {
				Double cons = Double.valueOf(capacity);
				getVehicle().setBatteryCapacity(cons);

			} else {
				getVehicle().setBatteryCapacity(null);
			}
		} catch (NumberFormatException e) {
			getVehicle().setBatteryCapacity(null);
		}
	}

	@Override
	protected void fillForm() {
		super.fillForm();
		// A null capacity leaves the field empty, so its hint stays visible.
		if (getVehicle().getBatteryCapacity() != null) {
			getConsumptionField().setText(
					getVehicle().getBatteryCapacity().toString());
		}
	}

}
