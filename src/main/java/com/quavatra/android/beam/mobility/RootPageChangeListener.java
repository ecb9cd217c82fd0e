package com.quavatra.android.beam.mobility;

import android.support.v4.view.dx;

/**
 * Invalidates the options menu when a page is selected so the menu can differ per tab.
 */
class RootPageChangeListener implements dx {
    final MobilityRootFragment fragment;
    RootPageChangeListener(MobilityRootFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int arg0, float arg1,
                  int arg2) {

    }

    @Override
    public void a(int pos) {
    }

    @Override
    public void b(int arg0) {
        fragment.getActivity().invalidateOptionsMenu();
    }
}
