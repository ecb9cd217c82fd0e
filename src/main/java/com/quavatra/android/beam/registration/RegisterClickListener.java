/*
 * Starts a registration attempt when the register button is clicked; the switch ignores clicks
 * from any other view.
 */
package com.quavatra.android.beam.registration;

import android.view.View;

import com.quavatra.android.beam.R;

class RegisterClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ft_smile_register_register_btn:
                fragment.attemptRegistration();
                break;
        }
    }
}
