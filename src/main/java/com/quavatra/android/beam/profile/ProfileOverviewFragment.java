/*
 * Shows the profile overview with six buttons: memberships, vehicles, payment, contact data,
 * password change and logout. All six share one OverviewClickListener, which decides by view ID
 * what each click does. The logout button's text is set once, when the activity is created, from
 * whether CustomerPrefs holds a customer, so its label differs between the logged-in and
 * logged-out state.
 */
package com.quavatra.android.beam.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.screen.BaseFragment;

public class ProfileOverviewFragment extends BaseFragment {

    /**
     * One listener instance serves all six buttons. It is created with the fragment, before any
     * view exists, and reads the activity only when clicked.
     */
    private View.OnClickListener clickListener = new OverviewClickListener(this);

    public ProfileOverviewFragment() {
        super("ProfileFragment", true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_profile_overview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View memButton =
                  getView().findViewById(R.id.ft_smile_profile_overview_memberships_btn);
        memButton.setOnClickListener(clickListener);
        final View vehicleButton =
                  getView().findViewById(R.id.ft_smile_profile_overview_vehicles_btn);
        vehicleButton.setOnClickListener(clickListener);
        final View paymentButton =
                  getView().findViewById(R.id.ft_smile_profile_overview_payment_btn);
        paymentButton.setOnClickListener(clickListener);
        final View contactDataButton =
                  getView().findViewById(R.id.ft_smile_profile_overview_contact_data_btn);
        contactDataButton.setOnClickListener(clickListener);
        final View changePwdButton =
                  getView().findViewById(R.id.ft_smile_profile_overview_change_pwd_btn);
        changePwdButton.setOnClickListener(clickListener);
        final View logoutButton = getView().findViewById(R.id.ft_smile_profile_overview_logout_btn);
        logoutButton.setOnClickListener(clickListener);
        // The logout view is cast to TextView, so the layout must declare it as a TextView or a
        // subclass such as Button.
        TextView logoutText = (TextView) logoutButton;
        // Evaluated only here, so the label is not refreshed if the login state changes while this
        // view stays alive.
        if (CustomerPrefs.getCustomer(getActivity()) != null) {
            logoutText.setText("Abmelden");
        } else {
            logoutText.setText("Anmelden");
        }
    }


    @Override
    public int getTitleResId() {
        return R.string.ft_smile_sidebar_entry_profile;
    }
}
