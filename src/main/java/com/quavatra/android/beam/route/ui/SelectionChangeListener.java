/*
 * Carries only the fact that a selection changed, with no details.
 */
package com.quavatra.android.beam.route.ui;

public interface SelectionChangeListener {
    public void onSelectionChanged();
}
