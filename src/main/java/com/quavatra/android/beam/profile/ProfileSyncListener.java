/*
 * Passes the progress and result of a customer login to the fragment held by a
 * ProfileUpdateCallback. Start and finish toggle that fragment's loading display, with a syncing
 * title. An error shows the message as a long toast. A successful login stores the returned
 * customer through CustomerPrefs and then calls bindButtons on that fragment.
 */
package com.quavatra.android.beam.profile;

import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerLoginListener;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.brivel.json.smile.Customer;

class ProfileSyncListener implements CustomerLoginListener {

    final ProfileUpdateCallback fragment;

    ProfileSyncListener(final ProfileUpdateCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final String message, final Exception e) {
        Toast.makeText(fragment.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoggedIn(final Customer customer) {
        CustomerPrefs.saveCustomer(fragment.fragment.getActivity(), customer);
        fragment.fragment.bindButtons();
    }

    @Override
    public void onStarted() {
        fragment.fragment.progressDialog.setTitle(fragment.fragment.getString(R.string.ft_smile_syncing));
        fragment.fragment.setLoadingVisible(true);
    }

    @Override
    public void onFinished() {
        fragment.fragment.setLoadingVisible(false);
    }
}
