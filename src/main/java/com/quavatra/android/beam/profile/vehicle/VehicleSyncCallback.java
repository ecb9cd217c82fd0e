/*
 * Handles the re-login that VehicleSyncHandler starts after a vehicle save succeeds. Start and
 * finish toggle the fragment's progress dialog, with a syncing title. An error shows the message
 * as a long toast. A successful login hides the keyboard and closes the vehicle screen.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerLoginListener;
import com.quavatra.brivel.json.smile.Customer;

class VehicleSyncCallback implements CustomerLoginListener {
    final VehicleSyncHandler handler;

    VehicleSyncCallback(final VehicleSyncHandler syncHandler) {
        this.handler = syncHandler;
    }

    @Override
    public void onError(final String message, final Exception e) {
        Toast.makeText(handler.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoggedIn(final Customer customer) {
        // Needs the fragment's view to still be attached, because its window token is used.
        InputMethodManager imm = (InputMethodManager) handler.fragment.getActivity().getSystemService(
                  Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(handler.fragment.getView().getWindowToken(), 0);
        // MainActivity closes the vehicle screen through onItemRemoved; any other host
        // activity calls its own methods instead.
        if (handler.fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) handler.fragment.getActivity()).onItemRemoved(handler.fragment);
        } else {
            // Pops the back stack synchronously, so the screen is gone when onLoggedIn returns.
            handler.fragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onStarted() {
        // Reuses the dialog created in VehicleSyncHandler.onStart and changes only its title.
        handler.fragment.progressDialog.setTitle(handler.fragment.getString(R.string.ft_smile_syncing));
        handler.fragment.setLoadingVisible(true);
    }

    @Override
    public void onFinished() {
        handler.fragment.setLoadingVisible(false);
    }
}
