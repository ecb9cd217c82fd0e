package com.quavatra.android.beam.route.ui;

import android.support.design.widget.TabLayout;

import com.quavatra.android.beam.common.SortMode;

/** Notifies the options listener when the selected sort mode changes. */
class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final RouteOptionsView owner;

    TabSelectionListener(final RouteOptionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // The tab position is used as index into SortMode, so the tab order must match the enum
        // order.
        final SortMode newSortMode = SortMode.values()[tab.getPosition()];
        // Only trigger reload if the sort mode really changed.
        if ((newSortMode != owner.sortMode) && (null != owner.listener)) {
            owner.listener.onSelectionChanged();
        }
        // Stored even when unchanged, and the tab selection is refreshed every time.
        owner.sortMode = newSortMode;
        owner.selectSortTab();
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
    }
}
