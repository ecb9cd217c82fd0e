/*
 * Car variant of the vehicle screen: plug type and profile are hidden, while consumption and
 * carbon footprint stay visible. It extends the inherited input and form handling with the
 * consumption value, which is parsed from the consumption field on save and written back into it
 * in edit mode.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.enums.VehicleType;

public class CarFragment extends BaseVehicleFragment {

    public CarFragment() {
        super("AddVehicleFragment");
    }

    @Override
    protected VehicleType getVehicleType() {
        return VehicleType.CAR;
    }

    @Override
    protected void setupFields() {
        getHeaderText().setText(
                  getString(R.string.ft_smile_my) + getVehicleType().getLocalizedLabel());
        getPlugTypeHeaderText().setVisibility(View.GONE);
        getPlugTypeSpinner().setVisibility(View.GONE);
        getProfileHeaderText().setVisibility(View.GONE);
        getProfileSpinner().setVisibility(View.GONE);
        getConsumptionField().setHint(R.string.ft_smile_profile_vehicle_fuel_consumption_hint);
        if (getEditMode() == 1) {
            fillForm();
        }
    }

    @Override
    protected void applyInput() {
        super.applyInput();
        // Parsed like the carbon footprint: "6.4" becomes 6.4, while empty or unparseable text
        // becomes null. This runs after super.applyInput, so getVehicle is no longer null.
        final String consumption = getConsumptionField().getText().toString();
        try {
            if (!consumption.isEmpty()) {
                getVehicle().setConsumption(Double.valueOf(consumption));
            } else {
                getVehicle().setConsumption(null);
            }
        } catch (NumberFormatException e) {
            getVehicle().setConsumption(null);
        }
    }

    @Override
    protected void fillForm() {
        super.fillForm();
        if (getVehicle().getConsumption() != null) {
            getConsumptionField().setText(getVehicle().getConsumption().toString());
        }
    }
}
