/*
 * Child view types of the sidebar; their ordinals serve as adapter view-type numbers.
 */
package com.quavatra.android.beam.ui;

public enum SidebarEntryType {
    NORMAL_ENTRY, TRIP;
}
