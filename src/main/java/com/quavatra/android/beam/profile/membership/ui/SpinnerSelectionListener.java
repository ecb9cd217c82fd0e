/*
 * Forwards spinner selection changes from a DynamicSpinnerViewGroup to its SelectionCallback,
 * passing the form id and the entry matched by title.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final DynamicSpinnerViewGroup spinnerGroup;

    SpinnerSelectionListener(DynamicSpinnerViewGroup spinnerGroup) {
        this.spinnerGroup = spinnerGroup;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first selection event comes from the initial setSelection and is skipped
        if (!spinnerGroup.initialSelectionDone) {
            // The flag lives on the group, not the listener, so after a repeated setForm the next
            // event is already forwarded.
            spinnerGroup.initialSelectionDone = true;
        } else if (spinnerGroup.callback != null) {
            spinnerGroup.callback.onValueSelected(spinnerGroup.form.getId(), spinnerGroup.getSelectedListValue());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
