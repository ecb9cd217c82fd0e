/*
 * Opens the birthday date picker whenever the birthday field gains focus. Losing focus, or a focus
 * change on any other view, does nothing. EditClickListener separately opens the picker on a
 * click.
 */
package com.quavatra.android.beam.profile;

import android.view.View;

import com.quavatra.android.beam.R;

class EditFocusListener implements View.OnFocusChangeListener {

    final ProfileEditFragment fragment;

    EditFocusListener(final ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        switch (view.getId()) {
            case R.id.ft_smile_profile_birthday_et:
                if (hasFocus) {
                    fragment.showBirthdayPicker();
                }
                break;
        }
    }
}
