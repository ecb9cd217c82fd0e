/*
 * Handles every button on the profile overview screen. Navigation happens only while CustomerPrefs
 * holds a customer; otherwise each click just shows a long toast. With a customer, five buttons
 * each pass a newly created fragment to EventDispatcher.selectItem, and the logout button asks
 * MainActivity to restart into registration.
 */
package com.quavatra.android.beam.profile;

import android.view.View;
import android.widget.Toast;

import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.profile.membership.MobilityProviderFragment;
import com.quavatra.android.beam.profile.vehicle.VehicleFragment;

class OverviewClickListener implements View.OnClickListener {
    final ProfileOverviewFragment fragment;

    OverviewClickListener(final ProfileOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Checked on each click rather than once, so a login or logout while the overview is shown
        // takes effect on the next click.
        if (CustomerPrefs.getCustomer(fragment.getActivity()) != null) {
            switch (view.getId()) {
                case R.id.ft_smile_profile_overview_memberships_btn:
                    EventDispatcher.selectItem(new MobilityProviderFragment());
                    break;
                case R.id.ft_smile_profile_overview_vehicles_btn:
                    EventDispatcher.selectItem(new VehicleFragment());
                    break;
                case R.id.ft_smile_profile_overview_payment_btn:
                    EventDispatcher.selectItem(new PaymentOverviewFragment());
                    break;
                case R.id.ft_smile_profile_overview_contact_data_btn:
                    EventDispatcher.selectItem(new ProfileEditFragment());
                    break;
                case R.id.ft_smile_profile_overview_change_pwd_btn:
                    EventDispatcher.selectItem(new ChangePasswordFragment());
                    break;
                // Requires the host activity to be a MainActivity; otherwise the cast throws
                // ClassCastException.
                case R.id.ft_smile_profile_overview_logout_btn:
                    ((MainActivity) fragment.getActivity()).restartToRegistration();
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(fragment.getActivity(), "Nicht angemeldet", Toast.LENGTH_LONG).show();
        }
    }
}
