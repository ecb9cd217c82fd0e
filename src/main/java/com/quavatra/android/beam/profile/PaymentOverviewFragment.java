/*
 * Shows the payment overview with one button that opens PayUnityFragment through
 * OpenPaymentClickListener. The button label switches to the edit-profile text when the stored
 * customer already has a payment token.
 */
package com.quavatra.android.beam.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.brivel.json.smile.Customer;

public class PaymentOverviewFragment extends BaseFragment {

    public PaymentOverviewFragment() {
        super("PaymentOverviewFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_payment_overview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Button button = (Button) getView().findViewById(R.id.ft_smile_payment_overview_new_btn);
        Customer customer = CustomerPrefs.getCustomer(getActivity());
        // With no stored customer the button keeps its layout text and gets no click listener, so
        // tapping it does nothing.
        if (customer != null) {
            // A non-null token is the one UniqueIdCallback saves after a successful card entry.
            if (customer.getToken() != null) {
                button.setText(getString(R.string.ft_smile_payment_edit_profile));
            }
            button.setOnClickListener(new OpenPaymentClickListener(this));
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.ft_beam_actionbar_title_payment;
    }
}
