/*
 * When a date button gains focus, passes it to the fragment's click listener, so focusing opens
 * the same picker as a tap; losing focus does nothing.
 */
package com.quavatra.android.beam.profile.membership;

import android.view.View;

class WienerLinienFocusListener implements View.OnFocusChangeListener {

    final WienerLinienMembershipFragment fragment;

    WienerLinienFocusListener(WienerLinienMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.clickListener.onClick(view);
        }
    }
}
