/*
 * Opens the payment edit screen from the overview button by pushing a new PayUnityFragment, with
 * the legal notice shown, through EventDispatcher.
 */
package com.quavatra.android.beam.profile;

import android.view.View;

import com.quavatra.android.beam.common.EventDispatcher;

class OpenPaymentClickListener implements View.OnClickListener {
    final PaymentOverviewFragment fragment;

    OpenPaymentClickListener(PaymentOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventDispatcher.selectItem(PayUnityFragment.newInstance(true));
    }
}
