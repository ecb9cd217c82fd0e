/*
 * Saves the trip locally while a non-cancelable progress dialog is shown, then opens the mobility
 * screen. onPreExecute stores the dialog on the fragment. doInBackground builds a StoredTrip from
 * the fragment's JSON, route locations, times and customer, then saves it and selects it.
 * onSaveFinished dismisses that same dialog.
 */
package com.quavatra.android.beam.route;

import android.app.ProgressDialog;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.beam.entity.enums.ResultStatus;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.util.ExecutableTask;
import com.quavatra.brivel.json.JsonTrip;

class BookingSaveTask extends ExecutableTask<Void, Void, Void> {

    final RouteTicketsSuccessFragment fragment;

    BookingSaveTask(RouteTicketsSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setTitle(fragment.getString(R.string.ft_smile_dialog_title_please_wait));
        fragment.progressDialog.setMessage(fragment.getString(R.string.ft_smile_route_saving));
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {

        JsonTrip jsonTrip = WebserviceConfig.getInstance().getGson().fromJson(fragment.tripJson, JsonTrip.class);

        StoredTrip storedTrip = new StoredTrip(
                fragment.routeId,
                jsonTrip,
                RouteState.getStartLocation().getDisplayName(),
                RouteState.getEndLocation().getDisplayName(),
                fragment.trip.getTimePlanned().getStart(),
                fragment.trip.getTimePlanned().getEnd(),
                fragment.bookingStatus != ResultStatus.SUCCESS,
                CustomerPrefs.getCustomer(fragment.getActivity()).getId()
        );
        storedTrip.save();
        storedTrip.setTrip(fragment.trip);

        // Publishes the saved trip as the current selection before the finishing step switches to
        // the mobility screen.
        SelectedEntity.setCurrent(storedTrip);
        try {
            // Keeps the dialog up at least 400 ms after saving; an interrupt is only logged and
            // the task still finishes normally.
            Thread.sleep(400L);
        } catch (InterruptedException e) {
            Logger.logError("RouteTicketsBookingResultFragment", "interrupted");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void list) {
        onSaveFinished(list);
    }

    protected void onSaveFinished(Void list) {
        // Dismisses the dialog that onPreExecute stored on the fragment, before leaving for the
        // mobility screen.
        fragment.progressDialog.dismiss();
        EventDispatcher.showScreen(Screen.MOBILITY);
    }
}
