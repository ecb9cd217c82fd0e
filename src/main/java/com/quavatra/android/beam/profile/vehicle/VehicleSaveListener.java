/*
 * Passes a click on the save button to the fragment's save, which builds and posts the vehicle
 * request.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.view.View;

class VehicleSaveListener implements View.OnClickListener {

    final BaseVehicleFragment fragment;

    VehicleSaveListener(final BaseVehicleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.save();
    }
}
