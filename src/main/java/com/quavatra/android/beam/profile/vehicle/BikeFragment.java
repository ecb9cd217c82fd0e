/*
 * Bike variant of the vehicle screen. It titles the header with the type's localized label and
 * hides plug type, consumption, carbon footprint and profile, so of the inherited fields only the
 * description stays visible. The inherited applyInput skips the hidden spinners, and edit mode
 * fills the form from the stored vehicle.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.enums.VehicleType;

public class BikeFragment extends BaseVehicleFragment {

    public BikeFragment() {
        super("AddVehicleFragment");
    }

    @Override
    protected VehicleType getVehicleType() {
        return VehicleType.BIKE;
    }

    @Override
    protected void setupFields() {
        getHeaderText().setText(
                  getString(R.string.ft_smile_my) + getVehicleType().getLocalizedLabel());
        getPlugTypeHeaderText().setVisibility(View.GONE);
        getPlugTypeSpinner().setVisibility(View.GONE);
        getConsumptionHeaderText().setVisibility(View.GONE);
        getConsumptionField().setVisibility(View.GONE);
        getCarbonFootprintHeaderText().setVisibility(View.GONE);
        getCarbonFootprintField().setVisibility(View.GONE);
        getProfileHeaderText().setVisibility(View.GONE);
        getProfileSpinner().setVisibility(View.GONE);
        if (getEditMode() == 1) {
            fillForm();
        }
    }
}
