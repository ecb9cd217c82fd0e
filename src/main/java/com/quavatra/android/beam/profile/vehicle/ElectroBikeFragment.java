/*
 * E-bike variant of the vehicle screen. Plug type and profile are hidden, and the consumption
 * field is relabelled to take the battery capacity instead. Saving parses that field into
 * batteryCapacity, and edit mode writes the capacity back into it; this class never reads or
 * writes the vehicle's consumption value.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.enums.VehicleType;

public class ElectroBikeFragment extends BaseVehicleFragment {

    public ElectroBikeFragment() {
        super("AddVehicleFragment");
    }

    @Override
    protected VehicleType getVehicleType() {
        return VehicleType.EBIKE;
    }

    @Override
    protected void setupFields() {
        getHeaderText().setText(getString(R.string.ft_smile_my) + getVehicleType().getLocalizedLabel());
        getPlugTypeHeaderText().setVisibility(View.GONE);
        getPlugTypeSpinner().setVisibility(View.GONE);
        getProfileHeaderText().setVisibility(View.GONE);
        getProfileSpinner().setVisibility(View.GONE);
        // The consumption views carry the capacity here, so the getter names do not match their
        // content in this subclass.
        getConsumptionHeaderText().setText(R.string.ft_smile_profile_vehicle_capacity);
        getConsumptionField().setHint(R.string.ft_smile_profile_vehicle_electro_consumption_hint);
        if (getEditMode() == 1) {
            fillForm();
        }
    }

    @Override
    protected void applyInput() {
        super.applyInput();
        // Same parsing as the other numeric fields: "500" becomes 500.0, while empty or invalid
        // text becomes null.
        final String batteryCapacity = getConsumptionField().getText().toString();
        try {
            if (!batteryCapacity.isEmpty()) {
                getVehicle().setBatteryCapacity(Double.valueOf(batteryCapacity));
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

        if (getVehicle().getBatteryCapacity() != null) {
            getConsumptionField().setText(getVehicle().getBatteryCapacity().toString());
        }
    }
}
