/*
 * Receives the server's answer to a vehicle save posted by BaseVehicleFragment.save. It shows a
 * progress dialog while the request runs and toasts errors. On an OK message code it logs the
 * customer in again with the posted id and password through VehicleSyncCallback. Any other code is
 * logged and shown as a toast with the message value.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.ErrorMessages;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;
import com.quavatra.brivel.json.smile.Customer;

class VehicleSyncHandler extends JsonResponseCallback {

    final BaseVehicleFragment fragment;
    /**
     * The customer that was posted; only its id and password are read, for the re-login.
     */
    final Customer customer;

    VehicleSyncHandler(final BaseVehicleFragment fragment,
                       final Class responseRootClass,
                       final Customer customer) {
        super(responseRootClass);
        this.fragment = fragment;
        this.customer = customer;
    }

    @Override
    public void onStart() {
        // A fresh dialog is created for each request, and BaseVehicleFragment.setLoadingVisible
        // then shows and dismisses it.
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setTitle("Speichere...");
        fragment.progressDialog.setMessage("Bitte warten...");
        fragment.setLoadingVisible(true);
    }

    @Override
    public void onError(final Exception ex) {
        // The toast text comes from ErrorMessages for this exception, with the default request
        // error string passed along.
        Logger.error("JsonDefaultServerRequestHandler", "could not sync customer with server", ex);
        Toast.makeText(fragment.getActivity(), ErrorMessages.errorMessage(fragment.getActivity(), ex,
                  fragment.getString(R.string.ft_smile_request_error_default)), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onData(final JsonResponseData response, final JsonResponseMessage jsonResponseMessage) {
        if (EnumResponseMessage.fromCode(jsonResponseMessage.getMessageCode()) ==
                  EnumResponseMessage.OK) {
            // After a successful save, this vehicle's type is dropped from RouteState's vehicle
            // collection; for example, saving a car removes the car entry.
            if (RouteState.getVehicles().contains(fragment.getVehicleType().toEnumVehicle())) {
                RouteState.getVehicles().remove(fragment.getVehicleType().toEnumVehicle());
            }
            CustomerPrefs.login(fragment.getActivity(), new VehicleSyncCallback(this),
                      customer.getId(), customer.getPwd());
        } else {
            Logger.logError("JsonDefaultServerRequestHandler",
                      "could not sync customer with server");
            Toast.makeText(fragment.getActivity(), "Fehler: " + jsonResponseMessage.getValue(),
                      Toast.LENGTH_LONG).show();
        }
    }
}
