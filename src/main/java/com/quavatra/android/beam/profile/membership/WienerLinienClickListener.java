/*
 * Shared by both date buttons of WienerLinienMembershipFragment and by its focus listener. The
 * view id decides whether the start or the end picker opens, and any other id does nothing.
 */
package com.quavatra.android.beam.profile.membership;

import android.view.View;

import com.quavatra.android.beam.R;

class WienerLinienClickListener implements View.OnClickListener {

    final WienerLinienMembershipFragment fragment;

    WienerLinienClickListener(WienerLinienMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ft_smile_membership_add_wl_valid_from_et:
            fragment.showDatePicker(DateRange.FROM);
            return;
        case R.id.ft_smile_membership_add_wl_valid_to_et:
            fragment.showDatePicker(DateRange.TILL);
            return;
        default:
            return;
        }
    }
}
