/*
 * Forwards a tap on the register button to the fragment's validateAndSubmit, which checks the form
 * and posts it.
 */
package com.quavatra.android.beam.profile.membership;

import android.view.View;

class DynamicRegisterClickListener implements View.OnClickListener {

    final DynamicRegisterFragment fragment;

    DynamicRegisterClickListener(DynamicRegisterFragment dynamicRegisterFragment) {
        fragment = dynamicRegisterFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.validateAndSubmit();
    }
}
