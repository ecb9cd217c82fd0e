/*
 * Caches a wizard footer item's next and cancel controls, found by id in the inflated layout, so
 * WizardNextRow can rebind them on reuse.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class WizardNextHolder {
    TextView cancelButton;

    final WizardNextRow row;
    Button nextButton;

    public WizardNextHolder(WizardNextRow wizardNextRow, View convertView) {
        this.row=wizardNextRow;
        nextButton = (Button) convertView.findViewById(R.id.ft_smile_create_profile_wizard_next_btn);
        cancelButton = (TextView) convertView.findViewById(R.id.ft_smile_create_profile_wizard_cancel_btn);
    }
}
