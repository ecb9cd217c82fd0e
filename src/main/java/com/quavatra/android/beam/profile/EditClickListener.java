/*
 * Routes clicks on the profile edit screen by view ID. The save button triggers saveProfile, and a
 * click on the birthday field opens the date picker. Any other ID is ignored.
 */
package com.quavatra.android.beam.profile;

import android.view.View;

import com.quavatra.android.beam.R;

class EditClickListener implements View.OnClickListener {

    final ProfileEditFragment fragment;

    EditClickListener(final ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ft_smile_profile_userdata_save_btn:
                fragment.saveProfile();
                break;

            case R.id.ft_smile_profile_birthday_et:
                fragment.showBirthdayPicker();
                break;
        }
    }
}
