/*
 * Opens the end-date picker when the tapped view is the valid-to button; taps on any other view
 * are ignored.
 */
package com.quavatra.android.beam.profile.membership;

import android.view.View;

import com.quavatra.android.beam.R;

class OebbValidToClickListener implements View.OnClickListener {

    final OebbMembershipFragment fragment;

    OebbValidToClickListener(OebbMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ft_smile_membership_add_oebb_valid_to_et:
            fragment.showDatePicker();
            return;
        default:
        }
    }
}
